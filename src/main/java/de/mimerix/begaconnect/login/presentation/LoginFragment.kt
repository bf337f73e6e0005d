/*
 * Shows the login screen and turns its three taps into navigation: login and register open web
 * addresses through BrowserLauncher, while the privacy policy text starts LegalDocumentActivity
 * for the privacy policy document. The binding is inflated in onCreateView, and the listeners are
 * attached afterwards in onViewCreated.
 */
package de.mimerix.begaconnect.login.presentation

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import browser.BrowserLauncher
import de.mimerix.begaconnect.legal.LegalDocumentActivity
import auth.connection.ConnectionHolder
import legal.LegalType
import loginbindings.LoginBinding
import res.ids.StringIds

/**
 * A fragment representing the login screen.
 */
class LoginFragment : Fragment() {

    private var _binding: LoginBinding? = null

    /**
     * Non-null accessor for _binding; it throws a NullPointerException if read before onCreateView
     * has inflated the layout.
     */
    private val binding: LoginBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = LoginBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loginButton.setOnClickListener(::onLoginClicked)
        binding.registerButton.setOnClickListener(::onRegisterClicked)
        // OR-ing in UNDERLINE_TEXT_FLAG keeps whatever paint flags the text already has and only
        // adds the underline.
        binding.privacyPolicyText.paintFlags =
            binding.privacyPolicyText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.privacyPolicyText.setOnClickListener(::onPrivacyPolicyClicked)
    }

    private fun onLoginClicked(view: View) {
        // The login address comes from the loginURI of the shared ConnectionHolder connection,
        // turned into a string for the browser.
        openUrl(ConnectionHolder.begaIdConnection.loginURI().toString())
    }

    private fun onRegisterClicked(view: View) {
        // The registration address is read from a string resource instead of being built at
        // runtime.
        openUrl(getString(StringIds.register))
    }

    private fun onPrivacyPolicyClicked(view: View) {
        startActivity(LegalDocumentActivity.createIntent(requireContext(), LegalType.PRIVACY_POLICY))
    }

    private fun openUrl(url: String) {
        BrowserLauncher.launch(requireContext(), url)
    }
}
