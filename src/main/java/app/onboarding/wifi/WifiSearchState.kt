/*
 * The two non-list states a Wi-Fi search view can show: retrying or failed.
 */
package app.onboarding.wifi

sealed class WifiSearchState {
    object Retry: WifiSearchState()
    object Error: WifiSearchState()
}
