/*
 * Builds the NavDirections for moving between startup screens. Every route except the invitation
 * one is a bare action id with no arguments.
 */
package app.start

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import android.os.Bundle
import de.mimerix.begaconnect.R

/**
 * The private constructor means directions come only from the companion's factory functions.
 */
class StartupDirections private constructor() {
    private data class ToHandleInvitationFragment(
        val firstStart: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.to_handle_invitation_fragment

        /**
         * A new Bundle is built on each read, and the destination receives firstStart under the
         * "firstStart" key.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putBoolean("firstStart", firstStart)
            }
    }

    companion object {
        fun toLoading(): NavDirections = ActionOnlyNavDirections(R.id.to_loading_fragment)
        fun toHandleInvitation(firstStart: Boolean): NavDirections =
            ToHandleInvitationFragment(firstStart)

        fun toMain(): NavDirections = ActionOnlyNavDirections(R.id.to_main_fragment)
        fun toChooseSystem(): NavDirections = ActionOnlyNavDirections(R.id.to_choose_system_fragment)
        fun toLogin(): NavDirections = ActionOnlyNavDirections(R.id.to_login_fragment)
    }
}
