package app.colorlight

/** One-off events of the colour editor: Idle tells a failed write, Loading a tab becoming active. */
sealed class LightUiState
