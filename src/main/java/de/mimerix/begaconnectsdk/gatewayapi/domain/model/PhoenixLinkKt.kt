/*
 * Finds the first Siren link whose rels include the given PhoenixRel's name and turns it into a
 * PhoenixLink, with the channel prefix stripped from the href to form the topic. Returns null if
 * no link matches.
 */
@file:JvmName("PhoenixLinkKt")

package de.mimerix.begaconnectsdk.gatewayapi.domain.model

import de.mimerix.begaconnectsdk.siren.model.Link

private const val PHOENIX_TOPIC_PREFIX = "phx_channel://"

fun List<Link>.findLinkByRel(rel: PhoenixRel) =
    find {
        it.rel.contains(rel.relName)
    }?.let {
        PhoenixLink(rel = rel, topic = it.href.removePrefix(PHOENIX_TOPIC_PREFIX))
    }
