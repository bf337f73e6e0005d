package app.services

import app.settings2.BooleanStorage
import permission.PermissionCheckUseCase
import permission.RationaleQueryUseCase
import permission.SetEnabledUseCase
import permission.SetPreferenceUseCase

/**
 * Every use case gets the permission flags from BooleanStorage.Holder; each call creates a new
 * use case.
 */
object ServiceFactory {

    fun createFirst() = PermissionCheckUseCase(BooleanStorage.INSTANCE)

    fun createSecond() = RationaleQueryUseCase(BooleanStorage.INSTANCE)

    fun createThird() = SetPreferenceUseCase(BooleanStorage.INSTANCE)

    fun createFourth() = SetEnabledUseCase(BooleanStorage.INSTANCE)
}
