/*
 * Holds one decoded fragment; toString prints each payload byte through ByteUtils.format.
 */
package frame

import bytes.ByteUtils

internal data class Fragment(
	val type: Int,
	val fragmentsFollow: Boolean,
	val data: List<Byte>,
) {
	override fun toString(): String {
		return "Fragment(type=$type, fragmentsFollow=$fragmentsFollow, data=${data.map { ByteUtils.format(it) }})"
	}
}
