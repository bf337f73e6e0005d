package app.colorlight

import app.dialog.EnterNameDialogState

/** The dialog that names a colour or temperature to save, and which of the two it saves. */
data class DialogState(val mode: LightMode?, val dialogState: EnterNameDialogState)
