/*
 * Bundles the dialog's three string resource ids, and the button reuses the general confirm text.
 */
package daliresources

import de.mimerix.begaconnect.R

/** The texts of the dialog that tells that a DALI setup failed. */
object DaliSetupDialogDefaults {
    val titleRes = R.string.daliSetupFailedTitle
    val messageRes = R.string.daliSetupFailedMessage
    val buttonRes = R.string.defaultConfirm
}
