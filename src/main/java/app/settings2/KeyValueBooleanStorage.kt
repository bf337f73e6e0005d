/*
 * Implements BooleanStorage over AppSettings: the enabled flag reads and writes the
 * location-permission-asked setting, the acknowledged flag the camera-permission-asked setting,
 * with no state of its own.
 */
package app.settings2

import app.prefs.AppSettings

class KeyValueBooleanStorage(private val keyValueStorage: AppSettings): BooleanStorage {

    override fun setEnabled(isEnabled: Boolean) {
        keyValueStorage.setLocationPermissionAsked(isEnabled)
    }

    override fun isEnabled() = keyValueStorage.isLocationPermissionAsked()

    override fun isAcknowledged() = keyValueStorage.isCameraPermissionAsked()

    override fun setAcknowledged(isAcknowledged: Boolean) {
        keyValueStorage.setCameraPermissionAsked(isAcknowledged)
    }
}
