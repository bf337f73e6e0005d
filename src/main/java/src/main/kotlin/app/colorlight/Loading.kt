/*
 * Singleton LightUiState case with no data, the counterpart of Idle.
 */
package app.colorlight

object Loading : LightUiState()
