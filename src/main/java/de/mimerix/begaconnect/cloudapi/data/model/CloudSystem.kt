/*
 * Plain value types for a cluster and its connectors, whose equality compares every field and the
 * connectors element by element.
 */
package de.mimerix.begaconnect.cloudapi.data.model

/**
 * A classic cluster of the user, as the cloud lists it, with its connectors.
 */
data class CloudSystem(
    val id: String,
    val connectors: List<CloudConnector>,
)

data class CloudConnector(
    val id: String,
    val serial: String,
    val name: String,
)
