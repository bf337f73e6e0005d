package permission

import app.services.Transformer
import app.settings2.BooleanStorage

/**
 * Use-case that stores the enabled flag in the permission preferences.
 */
class SetEnabledUseCase(
    private val permissionPreferences: BooleanStorage
) : Transformer<SetEnabledUseCase.Params, Unit> {
    data class Params(val value: Boolean)

    /**
     * Overwrites the stored enabled flag with input.value; nothing is returned.
     */
    override fun transform(input: Params) {
        permissionPreferences.setEnabled(input.value)
    }
}
