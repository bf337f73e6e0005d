/*
 * Builds navigation actions from the system screen. Each action pairs a navigation action id with
 * an argument Bundle. The geolocation and remove-system actions are private classes that hold
 * their arguments. They build a new Bundle each time arguments is read. They also define value
 * equality, so two actions with equal arguments compare equal.
 */
package app.connector2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.R
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails
import java.io.Serializable

/**
 * The private constructor allows no instances, so callers use only the companion functions.
 */
class SystemNavDirections private constructor() {
    companion object {
        fun toGeolocation(geolocationDetails: GeolocationDetails?): NavDirections =
            GeolocationAction(geolocationDetails)

        /**
         * connected defaults to true when the caller leaves it out.
         */
        fun toRemoveSystem(
            systemId: String,
            isZalveRen: Boolean,
            isClassicConnectorCloud: Boolean,
            connected: Boolean = true
        ): NavDirections = RemoveSystemAction(
            systemId = systemId,
            isZalveRen = isZalveRen,
            isClassicConnectorCloud = isClassicConnectorCloud,
            connected = connected
        )

        /**
         * Carries no arguments, only the action id.
         */
        fun toDefault(): NavDirections = ActionOnlyNavDirections(R.id.toDefault)
    }

    private class GeolocationAction(
        private val geolocationDetails: GeolocationDetails?
    ) : NavDirections {
        override val actionId = R.id.toGeolocation
        /**
         * Each read builds a new Bundle. A null geolocationDetails is stored as null under the
         * same key.
         */
        override val arguments: Bundle
        get() {
            val result = Bundle()
            when {
                // The check runs on the declared class, not on the value. Parcelable is tried
                // before Serializable, and a class that is neither throws as soon as arguments is
                // read.
                Parcelable::class.java.isAssignableFrom(GeolocationDetails::class.java) ->
                    result.putParcelable("geolocationDetails", geolocationDetails as Parcelable?)
                Serializable::class.java.isAssignableFrom(GeolocationDetails::class.java) ->
                    result.putSerializable("geolocationDetails", geolocationDetails as Serializable?)
                else -> throw UnsupportedOperationException(
                    GeolocationDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        /**
         * Equality depends only on geolocationDetails, so two actions with equal details are
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GeolocationAction) return false

            if (geolocationDetails != other.geolocationDetails) return false

            return true
        }

        /**
         * Null details hash to 0, which keeps the hash consistent with equals.
         */
        override fun hashCode(): Int = geolocationDetails?.hashCode() ?: 0

        override fun toString(): String = "ToGeolocation(geolocationDetails=$geolocationDetails)"
    }

    private class RemoveSystemAction(
        private val systemId: String,
        private val isZalveRen: Boolean,
        private val isClassicConnectorCloud: Boolean,
        private val connected: Boolean
    ) : NavDirections {
        override val actionId = R.id.toRemoveSystem
        /**
         * Each read puts all four values into a new Bundle. The keys are the names a receiving
         * destination must read.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("systemId", this.systemId)
                result.putBoolean("isZalveRen", this.isZalveRen)
                result.putBoolean("isClassicConnectorCloud", this.isClassicConnectorCloud)
                result.putBoolean("connected", this.connected)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RemoveSystemAction) return false

            if (systemId != other.systemId) return false
            if (isZalveRen != other.isZalveRen) return false
            if (isClassicConnectorCloud != other.isClassicConnectorCloud) return false
            if (connected != other.connected) return false

            return true
        }

        /**
         * Each boolean adds 1 or 0 after multiplying by 31. For example, systemId "a" (hash 97)
         * with flags true, false, true gives ((97*31+1)*31+0)*31+1 = 2890689.
         */
        override fun hashCode(): Int {
            var result = systemId.hashCode()
            result = 31 * result + (if (isZalveRen) 1 else 0)
            result = 31 * result + (if (isClassicConnectorCloud) 1 else 0)
            result = 31 * result + (if (connected) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ToRemoveSystem(systemId=$systemId, isZalveRen=$isZalveRen, isClassicConnectorCloud=$isClassicConnectorCloud, connected=$connected)"
        }
    }
}
