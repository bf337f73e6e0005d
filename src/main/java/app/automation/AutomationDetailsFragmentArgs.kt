/*
 * Holds the single required AutomationDetail argument for AutomationDetailsFragment and restores
 * it from a Bundle. fromBundle sets the class loader, checks that the key is present, reads the
 * value and rejects null. Equality and hashing depend on that one argument only.
 */
package app.automation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDetail
import java.io.Serializable

/**
 * <p lang="en">
 * Type safe arguments for [AutomationDetailsFragment]
 * </p>
 */
public class AutomationDetailsFragmentArgs(
    /**
     * Access property [automationDetail]
     * @return Property [automationDetail]
     */
    public val automationDetail: AutomationDetail,
) : NavArgs {
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutomationDetailsFragmentArgs) return false
        if (automationDetail != other.automationDetail) return false

        return true
    }

    public override fun hashCode(): Int = automationDetail.hashCode()

    public override fun toString(): String = "AutomationDetailsFragmentArgs(automationDetail=$automationDetail)"

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): AutomationDetailsFragmentArgs {
            // The class loader is set before reading so the Bundle can resolve the
            // AutomationDetail class when it unpacks the stored value.
            bundle.classLoader = AutomationDetailsFragmentArgs::class.java.classLoader
            val __automationDetail : AutomationDetail?
            if (bundle.containsKey("automationDetail")) {
                // The check looks at the class, not the stored value. The raw get result is then
                // cast, so a value of some other type under this key fails with a cast error
                // instead.
                if (Parcelable::class.java.isAssignableFrom(AutomationDetail::class.java) ||
                        Serializable::class.java.isAssignableFrom(AutomationDetail::class.java)) {
                    __automationDetail = bundle.get("automationDetail") as AutomationDetail?
                } else {
                    throw UnsupportedOperationException(AutomationDetail::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected like a missing key, only with a
                // different message.
                if (__automationDetail == null) {
                    throw IllegalArgumentException("Argument \"automationDetail\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"automationDetail\" is missing and does not have an android:defaultValue")
            }
            return AutomationDetailsFragmentArgs(__automationDetail)
        }
    }
}
