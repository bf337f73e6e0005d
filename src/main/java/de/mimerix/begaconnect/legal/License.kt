/*
 * One project of the licences list, with the title and link of each licence it is distributed
 * under.
 */
package de.mimerix.begaconnect.legal

/**
 * One entry of the open source licences asset: a project and the licences it is used under.
 */
data class License(
    val project: String?,
    val url: String?,
    val description: String?,
    val licenses: List<Details>,
) {
    data class Details(val title: String?, val url: String?)
}
