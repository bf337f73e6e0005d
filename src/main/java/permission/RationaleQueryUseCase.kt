package permission

import app.services.Transformer
import app.settings2.BooleanStorage

/**
 * Use-case that reads the enabled flag from the permission preferences.
 */
class RationaleQueryUseCase(
    private val permissionPreferences: BooleanStorage
) : Transformer<RationaleQueryUseCase.Input, Boolean> {
    /**
     * Input carries no data; the result is only the stored enabled flag.
     */
    class Input
    override fun transform(input: Input): Boolean {
        return permissionPreferences.isEnabled()
    }
}
