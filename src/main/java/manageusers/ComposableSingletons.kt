package manageusers

import d0.m0_2
import unnamed.AppTheme

/**
 * Each lambda is built once and shared, so every screen that uses them gets the same instance and
 * composition can skip on equality.
 */
object ComposableSingletons {
  val lambda1: (i0.i_2, Int) -> Unit = p0.c_2.c(-985532539, false, { composer: i0.i_2, changed: Int ->
    if (((changed and 0xb) xor 2) == 0 && composer.p()) {
      composer.v()
    } else {
      m0_2.b(
        f0.a_2.a(e0.a_2.a),
        null,
        null,
        AppTheme.colors(composer, 8).iconColor,
        composer,
        48,
        4
      )
    }
  }) as (i0.i_2, Int) -> Unit

  val lambda2: (i0.i_2, Int) -> Unit = p0.c_2.c(
    -985537199,
    false
  , { composer: i0.i_2, changed: Int ->
    if (((changed and 0xb) xor 2) == 0 && composer.p()) {
      composer.v()
    } else {
      m0_2.a(
        p1.c_2.c(R.drawable.ic_remove_user, composer, 0),
        null,
        null,
        AppTheme.colors(composer, 8).iconColor,
        composer,
        56,
        4
      )
    }
  }) as (i0.i_2, Int) -> Unit
}
