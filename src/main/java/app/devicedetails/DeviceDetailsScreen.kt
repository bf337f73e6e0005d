/*
 * Renders the device-details screen purely from a DeviceDetailsScreenState and reports every user
 * action through callbacks, holding no state of its own. The top bar carries back and save
 * buttons. The body shows a title, an editable name field beside the device icon, an optional
 * connector section and an optional remove button. A confirmation dialog is declared alongside the
 * Scaffold, and only the state's showConfirmRemoveDeviceDialog flag decides whether it appears.
 */
package app.devicedetails

import unnamed.AppTheme
import unnamed.RemoveButton
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dialog.showDialog
import app.ui.search.SearchField

@Composable
internal fun DeviceDetailsScreen(
    uiState: DeviceDetailsScreenState,
    onDeviceNameChanged: (String) -> Unit,
    onBackPressed: () -> Unit,
    onSavePressed: () -> Unit,
    onRemoveDeviceClicked: () -> Unit,
    onConfirmRemoveDeviceClicked: () -> Unit,
    onDismissRemoveDeviceClicked: () -> Unit,
) {
    // The Scaffold's topBar slot holds the navigation row, and its content slot holds the device
    // form.
    Scaffold(
        topBar = {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The back button gets start padding and the save button does not, because
                // SpaceBetween already pushes the save button to the far edge.
                IconButton(
                    onClick = onBackPressed,
                    modifier = Modifier.padding(start = 4.dp, top = 4.dp),
                ) {
                    Icon(
                        painter = painterResource(id = DeviceDetailsDefaults.backIcon),
                        contentDescription = stringResource(id = DeviceDetailsDefaults.backIconDescription),
                    )
                }
                IconButton(
                    onClick = onSavePressed,
                    modifier = Modifier.padding(top = 4.dp),
                ) {
                    Icon(
                        painter = painterResource(id = DeviceDetailsDefaults.saveIcon),
                        contentDescription = stringResource(id = DeviceDetailsDefaults.saveIconDescription),
                    )
                }
            }
        },
        content = {
            Column(
                modifier = Modifier.padding(horizontal = AppTheme.dimensions.screenPadding),
            ) {
                Spacer(modifier = Modifier.height(height = AppTheme.dimensions.headerSpacing))
                Text(
                    text = stringResource(id = DeviceDetailsDefaults.title),
                    style = AppTheme.typography.title,
                )
                Spacer(modifier = Modifier.height(height = AppTheme.dimensions.medium))
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // The field's value comes only from uiState.deviceName and edits go to
                    // onDeviceNameChanged, so the caller owns the name that is shown. Weight 1
                    // lets the field fill whatever width the spacer and image leave.
                    SearchField(
                        value = uiState.deviceName,
                        modifier = Modifier.weight(weight = 1.0f),
                        onValueChanged = onDeviceNameChanged,
                    )
                    Spacer(modifier = Modifier.width(width = AppTheme.dimensions.small))
                    // A null content description makes accessibility services skip this icon.
                    Image(
                        painter = painterResource(uiState.deviceIcon),
                        contentDescription = null,
                    )
                }
                // The connector header appears when either value is present. For example, a null
                // connectorName with a non-null daliAddress gives the header and only the DALI
                // row.
                if (uiState.connectorName != null || uiState.daliAddress != null) {
                    Spacer(modifier = Modifier.height(height = AppTheme.dimensions.small))
                    Text(
                        text = stringResource(id = DeviceDetailsDefaults.connectorLabel),
                        style = AppTheme.typography.label,
                    )
                    Spacer(modifier = Modifier.height(height = 8.dp))
                    uiState.connectorName?.also { connectorName ->
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            // Each row splits its width evenly, with weights of 0.5 and 0.5. The
                            // left cell is text read from the connectorIcon string resource, not a
                            // painter.
                            Text(
                                text = stringResource(DeviceDetailsDefaults.connectorIcon),
                                modifier = Modifier.weight(0.5f),
                            )
                            Text(
                                text = connectorName,
                                modifier = Modifier.weight(0.5f),
                                style = AppTheme.typography.body,
                            )
                        }
                    }
                    uiState.daliAddress?.also {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            // This row follows the same even split, with the label text taken from
                            // the daliIcon string resource.
                            Text(
                                text = stringResource(DeviceDetailsDefaults.daliIcon),
                                modifier = Modifier.weight(0.5f),
                            )
                            Text(
                                text = it,
                                modifier = Modifier.weight(0.5f),
                                style = AppTheme.typography.body,
                            )
                        }
                    }
                }
                // The remove button appears only when the state allows it. Pressing it calls
                // onRemoveDeviceClicked, and the confirmation shows only once the state's dialog
                // flag is true.
                if (uiState.showRemoveButton) {
                    Spacer(modifier = Modifier.height(height = 12.dp))
                    // The negative x offset moves the button 8dp left of the column's padded edge.
                    RemoveButton(
                        stringResource(id = DeviceDetailsDefaults.removeDevice),
                        onClick = onRemoveDeviceClicked,
                        modifier = Modifier.offset(x = (-8).dp),
                    )
                }
            }
        },
    )

    // showDialog is called on every composition, and its visible argument controls whether the
    // dialog shows. Confirm and dismiss go to separate callbacks, so the caller must clear the
    // flag to hide the dialog.
    showDialog(
        visible = uiState.showConfirmRemoveDeviceDialog,
        title = DeviceDetailsDefaults.removeDevice,
        messageRes = DeviceDetailsDefaults.confirmMessage,
        buttonTextRes = DeviceDetailsDefaults.confirmButton,
        onButtonClick = onConfirmRemoveDeviceClicked,
        onDismissed = onDismissRemoveDeviceClicked,
    )
}
