/*
 * Loads the document picked by a LegalType inside the presenter's coroutine scope and passes it to
 * the view. Terms of use and privacy policy are requested from the connection for the given
 * culture. On success the document name goes into title and the content is shown; on failure the
 * view shows an error. Imprint and help are handed to the view, and licenses are read from a
 * bundled JSON asset and formatted as HTML.
 */
package legal

import android.content.Context
import android.content.res.AssetManager
import auth.connection.BegaIdConnection
import mvp.PresenterScope
import mvp.safeDeliverToView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mvp.BasePresenter
import de.mimerix.begaconnect.R
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success

class LegalDocumentPresenter(
    private val begaIdConnection: BegaIdConnection,
    private val culture: String,
    coroutineContext: CoroutineContext = Dispatchers.Default
) : BasePresenter<LegalDocumentView>() {

    /**
     * Runs on coroutineContext, which is Dispatchers.Default unless another context is injected,
     * so network calls, asset reading and JSON parsing all happen there rather than on the
     * caller's thread.
     */
    private val scope = PresenterScope(this, coroutineContext)
    private var title: String? = null

    /**
     * Returns at once because the work runs in a launched coroutine. manager is used only for
     * LICENSES, and a null manager makes the view finish instead.
     */
    fun showLegalType(type: LegalType, manager: AssetManager?) {
        scope.launch {
            when (type) {
                LegalType.TERMS_OF_USE -> {
                    fetchTermsAndConditions()
                }
                LegalType.PRIVACY_POLICY -> {
                    fetchPrivacyPolicy()
                }
                LegalType.IMPRINT -> {
                    safeDeliverToView {
                        showImprint()
                    }
                }
                LegalType.HELP -> {
                    safeDeliverToView {
                        showHelp()
                    }
                }
                LegalType.LICENSES -> {
                    if (manager != null) showLicenses(manager) else safeDeliverToView {
                        finish()
                    }
                }
            }
        }

    }

    private suspend fun fetchPrivacyPolicy() {

        // Either outcome reaches the view: a Failure becomes showError, and a Success shows its
        // content after title is set. fetchTermsAndConditions follows the same steps.
        when (val result = begaIdConnection.getPrivacyPolicy(culture)) {
            is Failure -> {
                val exception = result.exception
                safeDeliverToView {
                    showError()
                }
            }
            is Success -> {
                val privacyPolicy = result.value

                title = privacyPolicy.name
                safeDeliverToView {
                    showText(privacyPolicy.content)
                }
            }
        }
    }

    private suspend fun fetchTermsAndConditions() {
        when (val result = begaIdConnection.getTermsAndConditions(culture)) {
            is Failure -> {
                val exception = result.exception
                safeDeliverToView {
                    showError()
                }
            }
            is Success -> {
                val termsAndConditions = result.value

                title = termsAndConditions.name
                safeDeliverToView {
                    showText(termsAndConditions.content)
                }
            }
        }
    }

    private fun readAsset(assetManager: AssetManager, assetPath: String): String {
        // Reads the whole asset as UTF-8 text. use closes the reader even if reading throws, and
        // any IO exception propagates into the launched coroutine.
        assetManager.open(assetPath, Context.MODE_PRIVATE).bufferedReader().use { reader ->
            return reader.readText()
        }
    }

    private fun showLicenses(manager: AssetManager) {
        val text = readAsset(manager, "open_source_licenses.json")
        val formattedLicenses = formatLicenses(text)
        safeDeliverToView {
            setTitleRes(R.string.licenses_title)
            showText(formattedLicenses)
        }
    }
}
