/*
 * Supplies a Random by reading it from a RandomThreadLocal on every access.
 */
package de

import java.util.Random

internal class ThreadLocalRandomSource : RandomSource() {
    private val implStorage = RandomThreadLocal()

    override val random: Random
        get() = implStorage.get()
}
