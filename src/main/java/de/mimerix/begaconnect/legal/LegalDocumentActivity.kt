/*
 * Hosts one legal document in a WebView, chosen by the LegalType extra that createIntent puts in
 * the intent. onCreate wires the views, sets the title from the type and hands the type with the
 * app assets to the presenter. The presenter answers through the LegalDocumentView callbacks
 * below, and each of them ends as HTML loaded into the same WebView. The presenter is attached to
 * this view only between onStart and onStop and is destroyed with the activity.
 */
package de.mimerix.begaconnect.legal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import auth.connection.ConnectionHolder
import de.mimerix.begaconnect.R
import legal.LegalDocumentPresenter
import legal.LegalDocumentView
import legal.LegalType
import legal.getScript
import java.util.Locale

/**
 * Shows one legal document (terms, privacy policy, imprint, licences or help) as a web page.
 */
class LegalDocumentActivity : AppCompatActivity(), LegalDocumentView {

    /**
     * Lazy, so the presenter is built on first use in onCreate. It receives the device's current
     * locale as a BCP 47 tag (for example "de-DE") together with the connection from
     * ConnectionHolder.
     */
    private val presenter by lazy {
        LegalDocumentPresenter(ConnectionHolder.begaIdConnection, Locale.getDefault().toLanguageTag())
    }
    private lateinit var titleView: TextView
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legal_document)
        titleView = findViewById(R.id.legal_document_title)
        webView = findViewById(R.id.legal_document_web_view)
        // JavaScript must be on for the script from getScript to run. That script is injected
        // after every finished page load, including the HTML strings loaded by showText.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                view.evaluateJavascript(getScript(), null)
            }
        }
        findViewById<TextView>(R.id.legal_document_close).setOnClickListener { finish() }
        // A missing extra or one of another type throws here, so the activity has to be started
        // through createIntent.
        val type = intent.getSerializableExtra(EXTRA_TYPE) as LegalType
        setTitleRes(titleOf(type))
        // create runs before showLegalType asks for the document.
        presenter.create()
        presenter.showLegalType(type, assets)
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        // The view is detached before super.onStop, so the presenter stops calling into a stopped
        // activity.
        presenter.detachView()
        super.onStop()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun showHelp() {
        showText(getString(R.string.legal_help_text))
    }

    override fun showImprint() {
        showText(getString(R.string.legal_imprint_text))
    }

    override fun showText(text: CharSequence) {
        // The text is loaded as HTML with no base URL, so relative links in it have no server to
        // resolve against.
        webView.loadDataWithBaseURL(null, text.toString(), "text/html", "utf-8", null)
    }

    override fun setTitleRes(res: Int) {
        titleView.setText(res)
    }

    override fun showError() {
        showText(getString(R.string.legal_document_error))
    }

    /**
     * The when is exhaustive over LegalType, so a new enum value does not compile until it has a
     * title here.
     */
    private fun titleOf(type: LegalType) = when (type) {
        LegalType.TERMS_OF_USE -> R.string.terms_of_use_title
        LegalType.PRIVACY_POLICY -> R.string.privacy_policy_title
        LegalType.IMPRINT -> R.string.imprint_title
        LegalType.LICENSES -> R.string.licenses_title
        LegalType.HELP -> R.string.help_title
    }

    companion object {
        private const val EXTRA_TYPE = "EXTRA_LEGAL_TYPE"

        /**
         * The type travels as a Serializable extra under the private key that onCreate reads back.
         */
        fun createIntent(context: Context, type: LegalType): Intent =
            Intent(context, LegalDocumentActivity::class.java).putExtra(EXTRA_TYPE, type)
    }
}
