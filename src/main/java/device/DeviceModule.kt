/*
 * Koin module with one BleManager built from the Android context and shared by everything that
 * injects it.
 */
package device

import ble.BleManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The device's Bluetooth access.
 */
object DeviceModule {
    fun getModule(): Module = module {
        single { BleManager(androidContext()) }
    }
}
