package permission

import app.services.Transformer
import app.settings2.BooleanStorage

/**
 * Use-case that stores the acknowledged flag in the permission preferences.
 */
class SetPreferenceUseCase(
    private val permissionPreferences: BooleanStorage
) : Transformer<SetPreferenceUseCase.Params, Unit> {
    data class Params(val value: Boolean)

    /**
     * Overwrites the stored acknowledged flag with input.value; nothing is returned.
     */
    override fun transform(input: Params) {
        permissionPreferences.setAcknowledged(input.value)
    }
}
