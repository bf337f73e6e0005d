/*
 * Shows an onboarding welcome card that either continues into onboarding or logs out and ends
 * onboarding. Every exit other than continuing goes through finishOnboarding: the logout
 * activity's return, the image view's click and the system back press. finishOnboarding first
 * publishes a fragment result reporting the system as not onboarded, then navigates with the
 * finish action, so a listener for that key receives false before this screen is left.
 */
package de.mimerix.begaconnect.onboarding.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import auth.connection.ConnectionHolder
import app.binding.CardBinding
import intents.LogoutIntentFactory
import onboarding.OnboardingFinishDirections
import views.bind
import app.onboarding.WelcomeToOnboardingFragmentArgs
import app.onboarding.WelcomeToOnboardingDirections

class WelcomeToOnboardingFragment : Fragment() {
    private val args: WelcomeToOnboardingFragmentArgs by navArgs()

    /**
     * Registered as a field initializer, so registration happens during construction as the
     * Activity Result API requires; the callback ignores the result code and finishes onboarding
     * however the logout activity returned.
     */
    private val logoutLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        finishOnboarding()
    }

    private fun finishOnboarding() {
        setFragmentResult(SAVED_STATE_SYSTEM_ONBOARDED, bundleOf(SAVED_STATE_SYSTEM_ONBOARDED to false))
        findNavController().navigate(OnboardingFinishDirections.actionFinish())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = CardBinding.inflate(layoutInflater)
        binding.secondaryButton.setOnClickListener {
            findNavController().navigate(WelcomeToOnboardingDirections.actionToOnboarding())
        }
        binding.primaryButton.setOnClickListener {
            // launchWhenCreated runs the block only while the lifecycle is at least CREATED; the
            // logout URL is fetched first and then handed as a string to the intent factory.
            lifecycleScope.launchWhenCreated {
                val context = requireContext()
                val url = ConnectionHolder.begaIdConnection.logout()
                val intent = LogoutIntentFactory.create(context, url.toString())
                logoutLauncher.launch(intent)
            }
        }
        binding.imageView.bind(args.showBackButton)
        binding.imageView.setOnClickListener { finishOnboarding() }
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and a
        // recreated view does not leave an older one behind.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishOnboarding()
            }
        })
    }

    companion object {
        private const val SAVED_STATE_SYSTEM_ONBOARDED = "SAVED_STATE_SYSTEM_ONBOARDED"
    }
}
