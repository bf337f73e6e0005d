/*
 * Contract that maps a current version string to an AppUpdateResult.
 */
package app.update

interface AppUpdateUseCase {
    suspend fun execute(  version: String ): AppUpdateResult
}
