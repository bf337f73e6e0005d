/*
 * Screen data for one system; null lights differs from empty lights.
 */
package app.connection

data class SystemViewModel(val title: String, val showEmptyView: Boolean, val addDevicesVisible: Boolean, val lights: List<DeviceListItem.DeviceItem>?)
