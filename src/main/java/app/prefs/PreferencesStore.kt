/*
 * Implements AppSettings on one private SharedPreferences file. Each setting is a private property
 * delegated to BooleanPref or StringPref with its own key, and each getter or setter only reads or
 * assigns that property. The file is opened lazily on first access through preferences, so
 * building the store does no disk work, and the delegates read and write through that shared
 * field.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * key-value data storage
 */
internal class PreferencesStore(context: Context) : AppSettings {

    val preferences: SharedPreferences by lazy { context.getSharedPreferences("KEY_VALUE_STORAGE_FILE_NAME", Context.MODE_PRIVATE) }

    /**
     * Flags read as false until a setter has stored a value.
     */
    private var alreadyAskedForCameraPermission by BooleanPref(KEY_ASKED_FOR_CAMERA_PERMISSION)
    private var alreadyAskedForLocationPermission by BooleanPref(KEY_ASKED_FOR_LOCATION_PERMISSION)
    /**
     * Text settings default to null, so a never-saved id or style reads as null.
     */
    private var lastConnectedConnectorBaseUrlId by StringPref(KEY_LAST_CONNECTED_CONNECTOR_BASE_URL_ID, null)
    private var systemOverviewLightsDisplayStyle by StringPref(KEY_SYSTEM_OVERVIEW_LIGHTS_DISPLAY_STYLE, null)

    override fun isLocationPermissionAsked() = alreadyAskedForLocationPermission

    override fun setLocationPermissionAsked(value: Boolean) {
        alreadyAskedForLocationPermission = value
    }

    override fun isCameraPermissionAsked() = alreadyAskedForCameraPermission

    override fun setCameraPermissionAsked(value: Boolean) {
        alreadyAskedForCameraPermission = value
    }

    override fun getConnectorBaseUrlId(): String? = lastConnectedConnectorBaseUrlId

    override fun setConnectorBaseUrlId(value: String?) {
        lastConnectedConnectorBaseUrlId = value
    }

    override fun getLightsDisplayStyle(): String? = systemOverviewLightsDisplayStyle

    override fun setLightsDisplayStyle(value: String?) {
        systemOverviewLightsDisplayStyle = value
    }

    /**
     * Each key's text equals its constant name; changing one would leave values saved under the
     * old key unread.
     */
    private companion object {
        private const val KEY_ASKED_FOR_LOCATION_PERMISSION =
            "KEY_ASKED_FOR_LOCATION_PERMISSION"

        private const val KEY_ASKED_FOR_CAMERA_PERMISSION =
            "KEY_ASKED_FOR_CAMERA_PERMISSION"

        private const val KEY_LAST_CONNECTED_CONNECTOR_BASE_URL_ID =
            "KEY_LAST_CONNECTED_CONNECTOR_BASE_URL_ID"

        private const val KEY_SYSTEM_OVERVIEW_LIGHTS_DISPLAY_STYLE =
            "KEY_SYSTEM_OVERVIEW_LIGHTS_DISPLAY_STYLE"
    }
}
