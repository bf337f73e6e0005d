/*
 * Builds the navigation requests for the onboarding flow's outcomes: completion, connection
 * failure, renaming with or without joining, and return to start. Each companion factory returns a
 * private NavDirections whose arguments getter writes its fields into a new Bundle under fixed
 * keys. For object-typed arguments, a runtime check on the declared type picks putParcelable or
 * putSerializable, so a type implementing neither fails only when arguments is read, not when the
 * request is built. toStart needs no arguments and uses ActionOnlyNavDirections instead of a
 * custom class.
 */
package onboarding.navigation

import android.os.Bundle
import android.os.Parcelable
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType
import de.mimerix.begaconnect.onboarding.presentation.zalveren.model.JoinableSystem
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GatewayOnboardingFinished
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.R.id as ActionIds
import java.io.Serializable

class OnboardingDirections private constructor() {
  private class ToOnboardingCompleteAction(
    private val onboardingFinished: GatewayOnboardingFinished
  ) : NavDirections {
    override val actionId: Int = ActionIds.TO_ONBOARDING_COMPLETE

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check inspects the declared class GatewayOnboardingFinished, not the runtime object,
        // so every instance takes the same branch; Parcelable wins if the type implements both
        // interfaces.
        if (Parcelable::class.java.isAssignableFrom(GatewayOnboardingFinished::class.java)) {
          result.putParcelable("onboardingFinished", this@ToOnboardingCompleteAction.onboardingFinished as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GatewayOnboardingFinished::class.java)) {
          result.putSerializable("onboardingFinished", this@ToOnboardingCompleteAction.onboardingFinished as Serializable)
        } else {
          // This branch is reached only when the type implements neither interface. Enums take the
          // Serializable branch because every Kotlin enum is Serializable, so the message's enum
          // case is already covered above.
          throw UnsupportedOperationException(GatewayOnboardingFinished::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ToOnboardingCompleteAction) return false
      if (onboardingFinished != other.onboardingFinished) return false
      return true
    }

    public override fun hashCode(): Int {
      // The hash is the single field's hash, matching equals, which compares only that field.
      var result = onboardingFinished.hashCode()
      return result
    }

    public override fun toString(): String =
        "ToOnboardingCompleteFragment(onboardingFinished=${onboardingFinished})"
  }

  private class ToConnectionFailedAction(private val errorType: ConnectionFailedErrorType) :
      NavDirections {
    override val actionId: Int = ActionIds.TO_CONNECTION_FAILED

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // This uses the same Parcelable-then-Serializable dispatch as above, keyed on
        // ConnectionFailedErrorType and stored under "errorType".
        if (Parcelable::class.java.isAssignableFrom(ConnectionFailedErrorType::class.java)) {
          result.putParcelable("errorType", this@ToConnectionFailedAction.errorType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ConnectionFailedErrorType::class.java)) {
          result.putSerializable("errorType", this@ToConnectionFailedAction.errorType as Serializable)
        } else {
          throw UnsupportedOperationException(ConnectionFailedErrorType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ToConnectionFailedAction) return false
      if (errorType != other.errorType) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = errorType.hashCode()
      return result
    }

    public override fun toString(): String = "ToConnectionFailedFragment(errorType=${errorType})"
  }

  private class ToRenameOrCyleNiaAction(
    private val system: ZalveRenSystem,
    private val joinableSystems: Array<JoinableSystem>
  ) : NavDirections {
    override val actionId: Int = ActionIds.TO_RENAME_OR_JOIN_SYSTEM

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ZalveRenSystem::class.java)) {
          result.putParcelable("system", this@ToRenameOrCyleNiaAction.system as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ZalveRenSystem::class.java)) {
          result.putSerializable("system", this@ToRenameOrCyleNiaAction.system as Serializable)
        } else {
          throw UnsupportedOperationException(ZalveRenSystem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // joinableSystems is put as a Parcelable array with no runtime check, because the compiler
        // already requires JoinableSystem to be Parcelable for this call to build.
        result.putParcelableArray("joinableSystems", this@ToRenameOrCyleNiaAction.joinableSystems)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ToRenameOrCyleNiaAction) return false
      if (system != other.system) return false
      if (joinableSystems != other.joinableSystems) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = system.hashCode()
      // The array contributes by content through Arrays.hashCode. For an empty array this gives 31
      // * system.hashCode() + 1, since Arrays.hashCode returns 1 for an empty array.
      result = 31 * result + java.util.Arrays.hashCode(joinableSystems)
      return result
    }

    public override fun toString(): String =
        "ToRenameOrCyleNiaFragment(system=${system}, joinableSystems=${joinableSystems.contentToString()})"
  }

  /**
   * Same as ToRenameOrCyleNiaAction but without joinable systems, for the rename-only path.
   */
  private class ToRenameSystemAction(private val system: ZalveRenSystem) : NavDirections {
    override val actionId: Int = ActionIds.TO_RENAME_SYSTEM

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Only the system is written, under the same "system" key the rename-or-join action uses,
        // with no joinableSystems entry.
        if (Parcelable::class.java.isAssignableFrom(ZalveRenSystem::class.java)) {
          result.putParcelable("system", this@ToRenameSystemAction.system as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ZalveRenSystem::class.java)) {
          result.putSerializable("system", this@ToRenameSystemAction.system as Serializable)
        } else {
          throw UnsupportedOperationException(ZalveRenSystem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ToRenameSystemAction) return false
      if (system != other.system) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = system.hashCode()
      return result
    }

    public override fun toString(): String = "ToRenameSystemFragment(system=${system})"
  }

  companion object {
    /**
     * Each factory only wraps its arguments; nothing is written to a Bundle until arguments is
     * read from the returned object.
     */
    public fun toConnectionFailed(errorType: ConnectionFailedErrorType): NavDirections =
        ToConnectionFailedAction(errorType)

    public fun toOnboardingComplete(onboardingFinished: GatewayOnboardingFinished): NavDirections =
        ToOnboardingCompleteAction(onboardingFinished)

    /**
     * toStart carries no arguments, with ActionOnlyNavDirections supplying an empty argument
     * Bundle. It builds the same request as StartDirections.toStart, since both target
     * ActionIds.TO_START.
     */
    public fun toStart(): NavDirections = ActionOnlyNavDirections(ActionIds.TO_START)

    public fun toRenameOrCyleNia(system: ZalveRenSystem,
        joinableSystems: Array<JoinableSystem>): NavDirections =
        ToRenameOrCyleNiaAction(system, joinableSystems)

    public fun toRenameSystem(system: ZalveRenSystem): NavDirections =
        ToRenameSystemAction(system)
  }
}
