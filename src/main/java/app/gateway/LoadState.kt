/*
 * Non-data outcomes of a light observation: the load is still in progress, or it failed.
 */
package app.gateway

enum class LoadState {
    Loading,
    LoadFailed
}
