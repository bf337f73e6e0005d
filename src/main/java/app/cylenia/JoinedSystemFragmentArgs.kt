/*
 * Reads the systemName navigation argument from a Bundle, as written by CyleNiaFragmentDirections.
 * It throws IllegalArgumentException in two cases: a missing key and a key that holds null.
 */
package app.cylenia

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.NavArgs

data class JoinedSystemFragmentArgs(  val systemName: String) : NavArgs {

    companion object {

        @JvmStatic
        @SuppressLint("BundleFactoryProvider")
        fun fromBundle(bundle: Bundle): JoinedSystemFragmentArgs {
            bundle.setClassLoader(JoinedSystemFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("systemName")) {
                throw IllegalArgumentException("Required argument \"systemName\" is missing and does not have an android:defaultValue")
            }
            // A key that is present with a null value passes the containsKey check, so this second
            // check is still needed.
            val systemName = bundle.getString("systemName")
                ?: throw IllegalArgumentException("Argument \"systemName\" is marked as non-null but was passed a null value.")
            return JoinedSystemFragmentArgs(systemName)
        }
    }
}
