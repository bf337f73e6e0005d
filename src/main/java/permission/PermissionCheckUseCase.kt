package permission

import app.services.Transformer
import app.settings2.BooleanStorage

/**
 * Use-case that reads the acknowledged flag from the permission preferences.
 */
class PermissionCheckUseCase(
    private val permissionPreferences: BooleanStorage
) : Transformer<PermissionCheckUseCase.Input, Boolean> {
    /**
     * Input carries no data; the result is only the stored acknowledged flag.
     */
    class Input
    override fun transform(input: Input): Boolean {
        return permissionPreferences.isAcknowledged()
    }
}
