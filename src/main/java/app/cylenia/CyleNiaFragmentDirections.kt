/*
 * Builds a navigation action that carries a system name to the joined-system destination. Callers
 * use only the companion factory, which wraps the name in a private NavDirections. Its bundle
 * stores the name under "systemName", the same key that JoinedSystemFragmentArgs.fromBundle reads
 * back.
 */
package app.cylenia

import android.os.Bundle
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.R

class CyleNiaFragmentDirections private constructor() {

    /**
     * Two instances with the same system name compare equal and hash alike, so they count as the
     * same action.
     */
    private class ToJoinedSystemFragmentAction(  val systemName: String) :
        NavDirections  {

        override val actionId: Int

            get() {
                    return R.id.to_joined_system_fragment;
            }

        override val arguments: Bundle
            get() {

            // A fresh Bundle is built on each read of arguments.
            val result = Bundle()
            result.putString("systemName", this.systemName)
            return result

            }

        override fun equals(`object`: Any?): Boolean {
            if (this === `object`) {
                return true
            }
            if (`object` == null || javaClass != `object`.javaClass) {
                return false
            }
            val that = `object` as ToJoinedSystemFragmentAction
            return this.systemName == that.systemName
        }

        override fun hashCode(): Int {
            return this.systemName.hashCode()
        }

        override fun toString(): String {
            return "ToJoinedSystemFragment(systemName=" + this.systemName + ")"
        }
    }

    companion object {

        fun toJoinedSystemFragment(systemName: String): NavDirections {
            return ToJoinedSystemFragmentAction(systemName)
        }
    }
}
