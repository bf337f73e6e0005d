/*
 * Holds the lights shown by the adapter and the title strings for their sections.
 */
package app.connection

data class DeviceItemsViewModel(
    val lights: List<DeviceListItem.DeviceItem>,
    val lightsTitle: String,
    val controlsTitle: String)
