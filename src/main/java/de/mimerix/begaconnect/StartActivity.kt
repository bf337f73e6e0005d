/*
 * Hosts the start-up navigation graph and turns view-model actions, deep-link intents and back
 * presses into navigation. onCreate reads the launching intent before it subscribes to the action
 * flow, so an invite link at launch is only recorded as pending. Links that arrive later through
 * onNewIntent also trigger invitation handling at once. A ComposeView shows the update dialog from
 * dialogState and sends its clicks back to the same view model. The back callback picks between
 * the nested host, the outer graph and closing the task.
 */
package de.mimerix.begaconnect

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import app.cylenia.SystemInvitationViewModel
import timber.log.Timber as Logger
import app.start.InvitationAction
import app.start.StartViewModel
import app.start.StartupDirections
import app.update.showAppUpdateDialog

class StartActivity : AppCompatActivity() {
    private val hostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.activity_start_fragment_host) as NavHostFragment
    }
    private val navController by lazy {
        hostFragment.navController
    }
    /**
     * Finds the single child of the outer host and the inner host inside it. It yields null when
     * there are zero or several children or no inner host. Being lazy, the first result, null
     * included, is kept for the activity's lifetime. It is only read while the outer destination
     * is main_fragment.
     */
    private val nestedNavController by lazy {
        val rootNestedFragment = hostFragment.childFragmentManager.fragments.singleOrNull()
        (rootNestedFragment?.childFragmentManager?.findFragmentById(R.id.fragment_main_fragment_host) as? NavHostFragment)?.navController
    }

    private val appUpdateViewModel by viewModels<StartViewModel>()
    private val inviteViewModel by viewModels<SystemInvitationViewModel>()

    private val backPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when {
                    // On the main screen, back moves up only within the nested graph. Its result
                    // is ignored, so at the nested start destination back does nothing.
                    navController.currentDestination?.id == R.id.main_fragment && nestedNavController != null -> {
                        nestedNavController!!.navigateUp()
                    }
                    // Login and connector choice close the whole task instead of returning to
                    // earlier start-up screens.
                    navController.currentDestination?.id == R.id.login_fragment || navController.currentDestination?.id == R.id.choose_connector_fragment -> {
                        finishAffinity()
                    }
                    else -> {
                        // navigateUp returns false at the graph's start destination, and the task
                        // is then closed.
                        if (!navController.navigateUp()) {
                            finishAffinity()
                        }
                    }
                }
            }
        }

    private fun logNavigation(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?,
    ) {
        Logger.d("Navigation - to $destination")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)

        // With isInitial true, an invite is only stored as pending and is not handled here.
        handleIntent(intent, isInitial = true)

        // Collection is suspended while the activity is below STARTED, so navigation runs only
        // while it is started.
        lifecycleScope.launchWhenStarted {
            appUpdateViewModel.viewState.collect { action ->
                when (action) {
                    is InvitationAction.ShowInvitationHandler -> navController.navigate(StartupDirections.toHandleInvitation(action.firstStart))
                    InvitationAction.Skip -> navController.navigate(StartupDirections.toLogin())
                    InvitationAction.Decline -> navController.navigate(StartupDirections.toLoading())
                    InvitationAction.Confirm -> navController.navigate(StartupDirections.toChooseSystem())
                    InvitationAction.Reset -> navController.navigate(StartupDirections.toMain())
                    InvitationAction.Accept -> navController.navigate(StartupDirections.toLogin())
                    InvitationAction.Finish -> openPlayStore()
                    InvitationAction.Back -> finishAffinity()
                    else -> Unit
                }
            }
        }

        findViewById<ComposeView>(R.id.app_update_dialog).setContent {
            val dialogState = appUpdateViewModel.dialogState.collectAsState()
            showAppUpdateDialog(
                showDialog = dialogState.value.show,
                isSkippable = dialogState.value.canSkipUpdate,
                onUpdateClicked = appUpdateViewModel::onFlowFinished,
                onSkipClicked = appUpdateViewModel::onUpdateChecked,
                onCloseClicked = appUpdateViewModel::showSplash
            )
        }

        // Passing this as lifecycle owner keeps the callback active only while the activity's
        // lifecycle allows it.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        navController.addOnDestinationChangedListener(::logNavigation)

        appUpdateViewModel.onCreate()
    }

    private fun handleIntent(intent: Intent, isInitial: Boolean) {
        if (Intent.ACTION_VIEW == intent.action && intent.data != null) {
            val data = intent.data!!

            when (data.host) {
                "invite" -> {
                    // For a path of "/ABC123", the code becomes "ABC123" and is given to both view
                    // models.
                    data.path?.let { inviteCode ->
                        // drop the leading '/' of the path
                        val id = inviteCode.drop(1)
                        inviteViewModel.inviteCode = id
                        appUpdateViewModel.setPendingInvitation(id)
                        if (!isInitial) {
                            appUpdateViewModel.handleInvitation()
                        }
                    }
                }
                else -> {
                    // The whole URI string is searched for the redirect resource as a substring
                    // and, on a match, passed on unchanged.
                    if (data.toString().contains(getString(R.string.begaid_redirect_uri))) {
                        appUpdateViewModel.handleUserLogin(data.toString())
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A link that arrives while the activity is running is handled at once.
        handleIntent(intent, isInitial = false)
    }

    private fun openPlayStore() {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                getString(R.string.play_store_app_link).toUri()
            )
        )
    }
}
