/*
 * Reads the firstStart navigation argument from a Bundle. The key must be present: a missing key
 * throws IllegalArgumentException instead of falling back to getBoolean's false.
 */
package app.cylenia

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.NavArgs

data class HandleInvitationFragmentArgs(  val firstStart: Boolean) : NavArgs {

    companion object {

        @JvmStatic
        @SuppressLint("BundleFactoryProvider")
        fun fromBundle(bundle: Bundle): HandleInvitationFragmentArgs {
            // Sets the class loader used to unparcel the bundle's values.
            bundle.setClassLoader(HandleInvitationFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("firstStart")) {
                throw IllegalArgumentException("Required argument \"firstStart\" is missing and does not have an android:defaultValue")
            }
            return HandleInvitationFragmentArgs(bundle.getBoolean("firstStart"))
        }
    }
}
