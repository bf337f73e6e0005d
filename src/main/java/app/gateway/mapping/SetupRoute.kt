/*
 * Defines setup routes, each holding an ordered list of name strings.
 */
package app.gateway.mapping

@Suppress("EnumEntryName")
enum class SetupRoute(val names: List<String>) {
    SETUP_DALI(listOf("setup", "dali")),
    SETUP_STATUS(listOf("setup", "status")),
    GATEWAY_LIST(listOf("setup"));
}
