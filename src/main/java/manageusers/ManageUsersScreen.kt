package manageusers

import androidx.compose.ui.platform.m0_2
import androidx.compose.ui.platform.t1_2
import d0.l0_2
import d0.w1_2
import d0.x0_2
import i0.a2_2
import i0.e1_2
import i0.g1_2
import k1.u_2
import k1.z_2
import s1.a0_2
import unnamed.ActionTextButton
import unnamed.AppTheme
import y.e0_2
import y.f0_2
import y.g0_2
import y.h0_2
import y.j_2
import y.k0_2
import y.t_2
import y.x_2

/**
 * The changed bitmask packs per-parameter flags in order, so reordering parameters breaks the
 * shifts used below.
 */
public fun ManageUsersScreen(
  uiState: ManageUsersScreenState,
  onBackPressed: () -> Unit,
  onInviteUserClicked: () -> Unit,
  onRemoveUserClicked: (String) -> Unit,
  onRemoveUserConfirmed: (String) -> Unit,
  onRemoveUserCanceled: () -> Unit,
  composer: i0.i_2,
  changed: Int
) {
  val composerImpl: i0.i_2 = composer.m(-1809205456)
  val composable: (i0.i_2, Int) -> Unit = p0.c_2.b(composerImpl, -819895513, true, { innerComposer: i0.i_2, innerChanged: Int ->
    if (((innerChanged and 0xb) xor 2) == 0 && innerComposer.p()) {
      innerComposer.v()
    } else {
      val horizontalArrangement: y.c_2.e_2 = y.c_2.a.c()
      val modifier: t0.f_2.a_2 = t0.f_2.T
      val rowModifier: t0.f_2 = h0_2.l(modifier, 0.0f, 1, null)
      innerComposer.d(-1989997165)
      val measurePolicy: z_2 = e0_2.b(horizontalArrangement, t0.a_2.a.f(), innerComposer, 6)
      innerComposer.d(1376089394)
      val density: e2.d_2 = innerComposer.r(m0_2.e())
      val layoutDirection: e2.q_2 = innerComposer.r(m0_2.j())
      val viewConfiguration: t1_2 = innerComposer.r(m0_2.n())
      val nodeCompanion: m1.a_2.a_3 = m1.a_2.P
      val nodeFactory: () -> m1.a_2 = nodeCompanion.a()
      val composableLambdaN: (g1_2<m1.a_2>, i0.i_2, Int) -> Unit = u_2.a(rowModifier)
      if (innerComposer.s() !is i0.e_2) {
        i0.h_2.c()
      }
      innerComposer.o()
      if (innerComposer.k()) {
        innerComposer.A(nodeFactory)
      } else {
        innerComposer.C()
      }
      innerComposer.q()
      val updater: i0.i_2 = a2_2.a(innerComposer)
      a2_2.c(updater, measurePolicy, nodeCompanion.d())
      a2_2.c(updater, density, nodeCompanion.b())
      a2_2.c(updater, layoutDirection, nodeCompanion.c())
      a2_2.c(updater, viewConfiguration, nodeCompanion.f())
      innerComposer.g()
      composableLambdaN(g1_2.a(g1_2.b(innerComposer)), innerComposer, 0)
      innerComposer.d(2058660585)
      innerComposer.d(-326682362)
      val rowScope = g0_2.a
      val padding = 4f
      // Shifting changed by 3 lines up the onBackPressed bits with the first parameter slot of the
      // button call.
      l0_2.a(onBackPressed, x_2.h(modifier, e2.g_2.p(padding), e2.g_2.p(padding), 0.0f, 0.0f, 12, null), false, null, ComposableSingletons.lambda1, innerComposer, ((changed shr 3) and 0xe) or 0x6030, 12)
      innerComposer.H()
      innerComposer.H()
      innerComposer.I()
      innerComposer.H()
      innerComposer.H()
    }
  }) as (i0.i_2, Int) -> Unit
  // The mask 0x51 against 0x10 skips recomposition only when the padding parameter is unchanged
  // and the composer allows skipping.
  val content: (y.z_2, i0.i_2, Int) -> Unit = p0.c_2.b(composerImpl, -819896004, true, { paddingValues: y.z_2, innerComposer: i0.i_2, innerChanged: Int ->
    if (((innerChanged and 0x51) xor 0x10) == 0 && innerComposer.p()) {
      innerComposer.v()
    } else {
      val modifier: t0.f_2.a_2 = t0.f_2.T
      val theme = AppTheme
      val columnModifier: t0.f_2 = x_2.f(modifier, theme.dimensions(innerComposer, 8).horizontalPadding, 0.0f, 2, null)
      innerComposer.d(-1113030915)
      val measurePolicy: z_2 = j_2.a(y.c_2.a.e(), t0.a_2.a.e(), innerComposer, 0)
      innerComposer.d(1376089394)
      val density: e2.d_2 = innerComposer.r(m0_2.e())
      val layoutDirection: e2.q_2 = innerComposer.r(m0_2.j())
      val viewConfiguration: t1_2 = innerComposer.r(m0_2.n())
      val nodeCompanion: m1.a_2.a_3 = m1.a_2.P
      val nodeFactory: () -> m1.a_2 = nodeCompanion.a()
      val composableLambdaN: (g1_2<m1.a_2>, i0.i_2, Int) -> Unit = u_2.a(columnModifier)
      if (innerComposer.s() !is i0.e_2) {
        i0.h_2.c()
      }
      innerComposer.o()
      if (innerComposer.k()) {
        innerComposer.A(nodeFactory)
      } else {
        innerComposer.C()
      }
      innerComposer.q()
      val updater: i0.i_2 = a2_2.a(innerComposer)
      a2_2.c(updater, measurePolicy, nodeCompanion.d())
      a2_2.c(updater, density, nodeCompanion.b())
      a2_2.c(updater, layoutDirection, nodeCompanion.c())
      a2_2.c(updater, viewConfiguration, nodeCompanion.f())
      innerComposer.g()
      composableLambdaN(g1_2.a(g1_2.b(innerComposer)), innerComposer, 0)
      innerComposer.d(2058660585)
      innerComposer.d(276693625)
      val columnScope = y.l_2.a
      k0_2.a(h0_2.m(modifier, theme.dimensions(innerComposer, 8).topSpacing), innerComposer, 0)
      w1_2.b(p1.d_2.b(R.string.manage_users_title, innerComposer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, theme.typography(innerComposer, 8).titleStyle, innerComposer, 0, 0, 32766)
      k0_2.a(h0_2.m(modifier, theme.dimensions(innerComposer, 8).titleSpacing), innerComposer, 0)
      w1_2.b(p1.d_2.b(R.string.manage_users_description, innerComposer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, theme.typography(innerComposer, 8).bodyStyle, innerComposer, 0, 0, 32766)
      k0_2.a(h0_2.m(modifier, theme.dimensions(innerComposer, 8).itemSpacing), innerComposer, 0)
      // Shifting by 3 moves the callback flags from this screen's parameter positions into the
      // slots OwnersList and the button expect.
      val shiftedChanged = changed shr 3
      // The 8 marks the owners list as unstable, so OwnersList always recomposes when this block
      // runs.
      OwnersList(uiState.owners, uiState.canRemoveUsers, onRemoveUserClicked, innerComposer, (shiftedChanged and 0x380) or 8)
      k0_2.a(h0_2.m(modifier, theme.dimensions(innerComposer, 8).sectionSpacing), innerComposer, 0)
      // The negative padding pulls the button into line with the text above it.
      ActionTextButton(p1.d_2.b(R.string.invite_user, innerComposer, 0), onInviteUserClicked, t_2.c(modifier, e2.g_2.p(-8f), 0.0f, 2, null), innerComposer, (shiftedChanged and 0x70) or 0x180, 0)
      k0_2.a(h0_2.m(modifier, theme.dimensions(innerComposer, 8).itemSpacing), innerComposer, 0)
      w1_2.b(p1.d_2.b(R.string.manage_users_footer, innerComposer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, theme.typography(innerComposer, 8).captionStyle, innerComposer, 0, 0, 32766)
      // These end calls must match the start calls above one for one, or the composer's group
      // stack is left unbalanced.
      innerComposer.H()
      innerComposer.H()
      innerComposer.I()
      innerComposer.H()
      innerComposer.H()
      // The dialog is placed after the column closes, so it is not laid out as one of the column's
      // children.
      RemoveUserDialog(uiState.removeUserDialogScreenState, onRemoveUserConfirmed, onRemoveUserCanceled, innerComposer, ((changed shr 9) and 0x380) or ((changed shr 9) and 0x70))
    }
  }) as (y.z_2, i0.i_2, Int) -> Unit
  // The screen only recomposes itself as a whole; the shared lambdas keep the top bar and body
  // from rebuilding without cause.
  x0_2.a(null, null, composable, null, null, null, 0, false, null, false, null, 0.0f, 0L, 0L, 0L, 0L, 0L, content, composerImpl, 384, 12582912, 131067)
  // The restart scope reruns this function with the same arguments; or-ing 1 forces the rerun to
  // ignore earlier skip decisions.
  val scope: e1_2? = composerImpl.t()
  if (scope != null) {
    scope.a { innerComposer: i0.i_2, innerChanged: Int ->
      ManageUsersScreen(uiState, onBackPressed, onInviteUserClicked, onRemoveUserClicked, onRemoveUserConfirmed, onRemoveUserCanceled, innerComposer, changed or 1)
    }
  }
}

/**
 * The first owner gets a suffix and no remove button; the rest show a button only when
 * canRemoveUsers is true. An empty list draws nothing.
 */
private fun OwnersList(owners: List<String>, canRemoveUsers: Boolean, onRemoveUserClicked: (String) -> Unit, composer: i0.i_2, changed: Int) {
  val composerImpl: i0.i_2 = composer.m(947063681)
  // Each branch opens a group with its own key so switching branches for an index replaces the old
  // content instead of reusing it.
  owners.forEachIndexed { index, owner ->
    if (index == 0) {
      composerImpl.d(1862467857)
      val modifier: t0.f_2.a_2 = t0.f_2.T
      k0_2.a(h0_2.m(modifier, AppTheme.dimensions(composerImpl, 8).itemSpacing), composerImpl, 0)
      // The owner and suffix are joined by one space in that order.
      val format: String = String.format("%s %s", owner, p1.d_2.b(R.string.first_owner_suffix, composerImpl, 0))
      w1_2.b(format, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, AppTheme.typography(composerImpl, 8).listItemStyle, composerImpl, 0, 0, 32766)
      k0_2.a(h0_2.m(modifier, AppTheme.dimensions(composerImpl, 8).itemSpacing), composerImpl, 0)
      composerImpl.H()
    } else if (!canRemoveUsers) {
      composerImpl.d(1862468329)
      val modifier: t0.f_2.a_2 = t0.f_2.T
      k0_2.a(h0_2.m(modifier, AppTheme.dimensions(composerImpl, 8).itemSpacing), composerImpl, 0)
      w1_2.b(owner, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, AppTheme.typography(composerImpl, 8).listItemStyle, composerImpl, 0, 0, 32766)
      k0_2.a(h0_2.m(modifier, AppTheme.dimensions(composerImpl, 8).itemSpacing), composerImpl, 0)
      composerImpl.H()
    } else {
      composerImpl.d(1862468618)
      val verticalAlignment: t0.a_2.c_2 = t0.a_2.a.c()
      val modifier: t0.f_2.a_2 = t0.f_2.T
      val rowModifier: t0.f_2 = h0_2.l(modifier, 0.0f, 1, null)
      composerImpl.d(-1989997165)
      val measurePolicy: z_2 = e0_2.b(y.c_2.a.d(), verticalAlignment, composerImpl, 48)
      composerImpl.d(1376089394)
      val density: e2.d_2 = composerImpl.r(m0_2.e())
      val layoutDirection: e2.q_2 = composerImpl.r(m0_2.j())
      val viewConfiguration: t1_2 = composerImpl.r(m0_2.n())
      val nodeCompanion: m1.a_2.a_3 = m1.a_2.P
      val nodeFactory: () -> m1.a_2 = nodeCompanion.a()
      val composableLambdaN: (g1_2<m1.a_2>, i0.i_2, Int) -> Unit = u_2.a(rowModifier)
      if (composerImpl.s() !is i0.e_2) {
        i0.h_2.c()
      }
      composerImpl.o()
      if (composerImpl.k()) {
        composerImpl.A(nodeFactory)
      } else {
        composerImpl.C()
      }
      composerImpl.q()
      val updater: i0.i_2 = a2_2.a(composerImpl)
      a2_2.c(updater, measurePolicy, nodeCompanion.d())
      a2_2.c(updater, density, nodeCompanion.b())
      a2_2.c(updater, layoutDirection, nodeCompanion.c())
      a2_2.c(updater, viewConfiguration, nodeCompanion.f())
      composerImpl.g()
      composableLambdaN(g1_2.a(g1_2.b(composerImpl)), composerImpl, 0)
      composerImpl.d(2058660585)
      composerImpl.d(-326682362)
      val rowScope = g0_2.a
      val textStyle: a0_2 = AppTheme.typography(composerImpl, 8).listItemStyle
      // Weight 1 lets the name take the remaining width, pushing the remove button to the row's
      // end.
      w1_2.b(owner, f0_2.a_2.a(rowScope, modifier, 1.0f, false, 2, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, textStyle, composerImpl, 0, 0, 32764)
      k0_2.a(h0_2.t(modifier, e2.g_2.p(4f)), composerImpl, 6)
      composerImpl.d(-3686552)
      val keysChanged: Boolean = composerImpl.L(onRemoveUserClicked) or composerImpl.L(owner)
      // The stored value is read before deciding, so an unchanged owner and callback keep the same
      // click handler between recompositions.
      var onClick: Any? = composerImpl.e()
      // Reuse the remembered click handler unless the callback or owner changed
      if (keysChanged || onClick === i0.i_2.a.a()) {
        onClick = { onRemoveUserClicked(owner) }
        composerImpl.D(onClick)
      }
      composerImpl.H()
      // The cast holds because the stored slot only ever receives a lambda of this type.
      l0_2.a(onClick as () -> Unit, null, false, null, ComposableSingletons.lambda2, composerImpl, 24576, 14)
      composerImpl.H()
      composerImpl.H()
      composerImpl.I()
      composerImpl.H()
      composerImpl.H()
      composerImpl.H()
    }
    // A divider follows every owner, including the last one.
    d0.t_2.a(null, AppTheme.colors(composerImpl, 8).dividerColor, e2.g_2.p(1f), 0.0f, composerImpl, 384, 9)
  }
  val scope: e1_2? = composerImpl.t()
  if (scope != null) {
    scope.a { innerComposer: i0.i_2, innerChanged: Int ->
      OwnersList(owners, canRemoveUsers, onRemoveUserClicked, innerComposer, changed or 1)
    }
  }
}
