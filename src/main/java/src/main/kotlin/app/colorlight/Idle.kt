/*
 * A stateless singleton case of LightUiState, distinct from Loading.
 */
package app.colorlight

object Idle : LightUiState()
