/*
 * States: idle, an error marked invalid or not, or a joined system with its name.
 */
package app.cylenia

sealed class CyleNiaState {
    object Idle : CyleNiaState()
    data class CyleNiaError(
        val isInvalidError: Boolean
    ) : CyleNiaState()

    data class JoinedSystem(
        val systemName: String
    ) : CyleNiaState()

}
