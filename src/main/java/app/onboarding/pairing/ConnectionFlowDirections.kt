/*
 * Builds the NavDirections for five navigation actions. Each companion factory wraps its arguments
 * in a private action class, or in ActionOnlyNavDirections for the argument-free action. In each
 * action class, actionId names the destination and the arguments getter packs the values into a
 * new Bundle on every read. The Bundle keys are plain strings that must match the argument names
 * the destination reads, so renaming one side alone breaks the handoff. Object-typed arguments are
 * stored as Parcelable when their class implements it, otherwise as Serializable. Each action
 * class defines value equality over its arguments, so two directions built from equal inputs
 * compare and hash alike.
 */
package app.onboarding.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType
import de.mimerix.begaconnect.onboarding.utils.ClassicConnectorAccess
import java.io.Serializable
import de.mimerix.begaconnect.R.id as ActionIds

/**
 * Navigation actions of the connection flow.
 */
public class ConnectionFlowDirections private constructor() {

    public companion object {
        public fun toBleConnectionFailedAction(preSharedKey: String): NavDirections =
            ToBleConnectionFailedAction(preSharedKey)

        /**
         * skipScanDevices defaults to false, as in the screen's arguments, so callers get the
         * device scan unless they opt out.
         */
        public fun toCheckNetworkAction(
            skipScanDevices: Boolean = false,
            classicConnectorAccess: ClassicConnectorAccess,
        ): NavDirections = ToCheckNetworkAction(skipScanDevices, classicConnectorAccess)

        /**
         * Carries only an action ID, so the destination receives no arguments from this call.
         */
        public fun toNoArgsAction(): NavDirections = ActionOnlyNavDirections(ActionIds.noArgsAction)

        /**
         * All three values are required; code and signature travel as Strings and the flag as a
         * Boolean in the resulting Bundle.
         */
        public fun toConnectToZalveRenAction(
            code: String,
            signature: String,
            isClassicConnectorCloud: Boolean,
        ): NavDirections = ToConnectToZalveRenAction(code, signature, isClassicConnectorCloud)

        /**
         * Omitting errorType yields UNEXPECTED; the private class declares the same default, so
         * keep the two in step if either changes.
         */
        public fun toConnectionFailedAction(errorType: ConnectionFailedErrorType =
            ConnectionFailedErrorType.UNEXPECTED): NavDirections = ToConnectionFailedAction(errorType)
    }

    private class ToBleConnectionFailedAction(private val preSharedKey: String) : NavDirections {
        override val actionId: Int
            get() = ActionIds.toBleConnectionFailedFragment

        /**
         * A fresh Bundle is built on each read, so a caller that edits the returned Bundle does
         * not alter later reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("preSharedKey", this.preSharedKey)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToBleConnectionFailedAction) return false
            if (this.preSharedKey != other.preSharedKey) return false
            return true
        }

        /**
         * Hashes only preSharedKey, matching equals, which compares nothing else.
         */
        override fun hashCode(): Int = preSharedKey.hashCode()

        override fun toString(): String =
            "ToBleConnectionFailedFragment(preSharedKey=$preSharedKey)"
    }

    private class ToCheckNetworkAction(
        private val skipScanDevices: Boolean,
        private val classicConnectorAccess: ClassicConnectorAccess,
    ) : NavDirections {
        override val actionId: Int
            get() = ActionIds.toCheckNetworkFragment

        /**
         * The type check runs on each read; when ClassicConnectorAccess implements neither
         * Parcelable nor Serializable, UnsupportedOperationException is thrown when arguments is
         * read, not when the action is created.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("skipScanDevices", this.skipScanDevices)
                // Parcelable is tried before Serializable, so a class implementing both is stored
                // as Parcelable.
                if (Parcelable::class.java.isAssignableFrom(ClassicConnectorAccess::class.java)) {
                    result.putParcelable("classicConnectorAccess",
                            this.classicConnectorAccess as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ClassicConnectorAccess::class.java)) {
                    result.putSerializable("classicConnectorAccess",
                            this.classicConnectorAccess as Serializable)
                } else {
                    throw UnsupportedOperationException(ClassicConnectorAccess::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToCheckNetworkAction) return false
            if (this.skipScanDevices != other.skipScanDevices) return false
            if (this.classicConnectorAccess != other.classicConnectorAccess) return false
            return true
        }

        /**
         * Example: with skipScanDevices true and an access hash of 5, result is 1, then 31 * 1 + 5
         * = 36; false gives 0 + 5 = 5.
         */
        override fun hashCode(): Int {
            var result = if (skipScanDevices) 1 else 0
            result = 31 * result + classicConnectorAccess.hashCode()
            return result
        }

        override fun toString(): String =
            "ToCheckNetworkFragment(skipScanDevices=$skipScanDevices, classicConnectorAccess=$classicConnectorAccess)"
    }

    private class ToConnectToZalveRenAction(
        private val code: String,
        private val signature: String,
        private val isClassicConnectorCloud: Boolean,
    ) : NavDirections {
        override val actionId: Int
            get() = ActionIds.toConnectToZalveRenFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("code", this.code)
                result.putString("signature", this.signature)
                result.putBoolean("isClassicConnectorCloud", this.isClassicConnectorCloud)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToConnectToZalveRenAction) return false
            if (this.code != other.code) return false
            if (this.signature != other.signature) return false
            if (this.isClassicConnectorCloud != other.isClassicConnectorCloud) return false
            return true
        }

        /**
         * Example: code hash 2, signature hash 3 and flag true give 2, then 31 * 2 + 3 = 65, then
         * 31 * 65 + 1 = 2016.
         */
        override fun hashCode(): Int {
            var result = code.hashCode()
            result = 31 * result + signature.hashCode()
            result = 31 * result + if (isClassicConnectorCloud) 1 else 0
            return result
        }

        /**
         * The text names the destination fragment rather than this class, and prints code and
         * signature in full.
         */
        override fun toString(): String =
            "ToConnectToZalveRenFragment(code=$code, signature=$signature, isClassicConnectorCloud=$isClassicConnectorCloud)"
    }

    private class ToConnectionFailedAction(
        private val errorType: ConnectionFailedErrorType = ConnectionFailedErrorType.UNEXPECTED,
    ) : NavDirections {
        override val actionId: Int
            get() = ActionIds.toConnectionFailedFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Uses the same Parcelable-then-Serializable order as the check-network action,
                // under the key "errorType".
                if (Parcelable::class.java.isAssignableFrom(ConnectionFailedErrorType::class.java)) {
                    result.putParcelable("errorType", this.errorType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ConnectionFailedErrorType::class.java)) {
                    result.putSerializable("errorType", this.errorType as Serializable)
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToConnectionFailedAction) return false
            if (this.errorType != other.errorType) return false
            return true
        }

        /**
         * Equality and hash both depend on errorType alone.
         */
        override fun hashCode(): Int = errorType.hashCode()

        override fun toString(): String =
            "ToConnectionFailedFragment(errorType=$errorType)"
    }
}
