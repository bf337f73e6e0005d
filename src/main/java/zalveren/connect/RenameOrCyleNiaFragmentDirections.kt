/*
 * Builds the NavDirections for the two destinations reachable from the RenameOrCyleNia screen, and
 * each one pairs an action id from ActionIds with an argument Bundle. Callers get them only
 * through the companion's toRenameSystem and toCyleNia, because the class constructor and both
 * direction types are private. "system" is stored as Parcelable when ZalveRenSystem implements it
 * and as Serializable otherwise; if it implements neither, reading arguments throws. A fresh
 * Bundle is built on every read of arguments.
 */
package zalveren.connect

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.R.id as ActionIds
import de.mimerix.begaconnect.onboarding.presentation.zalveren.model.JoinableSystem
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem
import java.io.Serializable

class RenameOrCyleNiaFragmentDirections private constructor() {
    /**
     * Data class equality here rests on system alone, so two directions for equal systems compare
     * equal.
     */
    private data class ToRenameSystemFragment(
        val system: ZalveRenSystem
    ) : NavDirections {
        override val actionId: Int
            get() = ActionIds.toRenameSystemFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ZalveRenSystem::class.java)) {
                    // Parcelable is tried first, so a type that implements both interfaces is
                    // always stored as Parcelable.
                    result.putParcelable("system", this.system as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ZalveRenSystem::class.java)) {
                    result.putSerializable("system", this.system as Serializable)
                } else {
                    throw UnsupportedOperationException(ZalveRenSystem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ToCyleNiaFragment(
        val system: ZalveRenSystem,
        val joinableSystems: Array<JoinableSystem>
    ) : NavDirections {
        /**
         * The action id comes from ActionIds, and the "system" and "joinableSystems" keys below
         * must match the names read in RenameOrCyleNiaFragmentArgs.fromBundle.
         */
        override val actionId: Int
            get() = ActionIds.toCyleNiaFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ZalveRenSystem::class.java)) {
                    result.putParcelable("system", this.system as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ZalveRenSystem::class.java)) {
                    result.putSerializable("system", this.system as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        ZalveRenSystem::class.java.name + " must implement Parcelable or Serializable or " +
                                "must be an Enum."
                    )
                }
                // Stored under the key that fromBundle reads with getParcelableArray; this call
                // compiles only because JoinableSystem is a Parcelable type.
                result.putParcelableArray("joinableSystems", this.joinableSystems)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToCyleNiaFragment) return false

            if (system != other.system) return false
            if (joinableSystems != other.joinableSystems) return false

            return true
        }

        /**
         * Mixes system's hash with the array's content hash in the form 31 * result + next; for
         * example, a system hash of 1 and a content hash of 2 give 31 * 1 + 2 = 33.
         */
        override fun hashCode(): Int {
            var result = system.hashCode()
            result = 31 * result + joinableSystems.contentHashCode()
            return result
        }
    }

    companion object {
        /**
         * The private constructor makes these two functions the only way to obtain either
         * direction.
         */
        fun toRenameSystem(system: ZalveRenSystem): NavDirections = ToRenameSystemFragment(system)

        fun toCyleNia(
            system: ZalveRenSystem,
            joinableSystems: Array<JoinableSystem>
        ): NavDirections = ToCyleNiaFragment(system, joinableSystems)
    }
}
