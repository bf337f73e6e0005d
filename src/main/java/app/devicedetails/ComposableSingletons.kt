/*
 * Holds two lambdas built once through c_2.c. Each takes an i_2 and an Int flag and either calls v
 * on it or passes a value to m0_2.b.
 */
package app.devicedetails

import d0.m0_2
import i0.i_2
import util.sparse.c_2

object ComposableSingletons {
    @Suppress("UNCHECKED_CAST")
    val lambda1: (i_2, Int) -> Unit = c_2.c(
        -985532679,
        false,
        { composer: i_2, changed: Int ->
            // skip when nothing changed and the composer allows skipping
            if (((changed and 0xb) xor 2) == 0 && composer.p()) {
                // With changed = 2, (2 and 0xb) xor 2 = 0, so skipping is possible; with changed =
                // 3 the result is 1 and the body runs.
                composer.v()
            } else {
                m0_2.b(f0.a_2.a(e0.a_2.a), null, null, unnamed.d_2.a.a(composer, 8).f(), composer, 48, 4)
            }
        }
    ) as (i_2, Int) -> Unit

    /**
     * Built the same way as lambda1, but with a different key and f0.b_2 in place of f0.a_2.
     */
    @Suppress("UNCHECKED_CAST")
    val lambda2: (i_2, Int) -> Unit = c_2.c(
        -985532321,
        false,
        { composer: i_2, changed: Int ->
            // skip when nothing changed and the composer allows skipping
            if (((changed and 0xb) xor 2) == 0 && composer.p()) {
                composer.v()
            } else {
                m0_2.b(f0.b_2.a(e0.a_2.a), null, null, unnamed.d_2.a.a(composer, 8).f(), composer, 48, 4)
            }
        }
    ) as (i_2, Int) -> Unit
}
