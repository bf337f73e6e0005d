/*
 * Gathers the resource ids that the device details screen uses for its back and save actions, its
 * labels and the remove confirmation.
 */
package app.devicedetails

import de.mimerix.begaconnect.R

/** The icons and texts of the device details screen. */
object DeviceDetailsDefaults {
    val backIcon = R.drawable.ic_back
    val backIconDescription = R.string.back
    val saveIcon = R.drawable.ic_save
    val saveIconDescription = R.string.save
    val title = R.string.device_details_title
    val connectorLabel = R.string.device_details_connector
    /**
     * connectorIcon and daliIcon hold string resources, not drawables, unlike backIcon and
     * saveIcon.
     */
    val connectorIcon = R.string.device_details_connector_name
    val daliIcon = R.string.device_details_dali_address
    val removeDevice = R.string.device_details_remove
    val confirmMessage = R.string.device_details_remove_message
    val confirmButton = R.string.device_details_remove_confirm
}
