/*
 * Defines the saved app settings: two permission-asked flags, a display style and a connector base
 * URL id. A shared accessor returns one PreferencesStore behind the interface.
 */
package app.prefs

public interface AppSettings {

    fun setLocationPermissionAsked(value: Boolean)

    fun isLocationPermissionAsked(): Boolean

    fun isCameraPermissionAsked(): Boolean

    fun setCameraPermissionAsked(value: Boolean)

    fun getLightsDisplayStyle(): String?

    fun setLightsDisplayStyle(value: String?)

    fun setConnectorBaseUrlId(value: String?)

    fun getConnectorBaseUrlId(): String?

    companion object SettingsHolder {

        // Built on the first getStore call from AppContext.context; Kotlin's default lazy is
        // synchronized, so every caller gets the same instance.
        private val lazyStore: kotlin.Lazy<AppSettings> =
            lazy {
                PreferencesStore(AppContext.context)
            }

        fun getStore(): AppSettings = lazyStore.value
    }
}
