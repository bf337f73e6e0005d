/*
 * Fetches the privacy policy for a culture and keeps the last good copy. A successful fetch is
 * stored in SimplePersistence under one fixed key. A failed fetch falls back to that stored copy,
 * and the caller sees the Failure only when nothing is cached.
 */
package auth

import de.mimerix.begaconnectsdk.begaid.data.source.remote.LegalDocument
import api.LegalDocumentApi
import app.callbacks.UseCase
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import net.grandcentrix.either.map
import net.grandcentrix.either.mapFailure
import prefs.SimplePersistence

public class GetPrivacyPolicyUseCase(
    private val api: LegalDocumentApi,
    private val simplePersistence: SimplePersistence
) : UseCase<Result<Exception, LegalDocument>, GetPrivacyPolicyUseCase.Params> {
    private companion object {
        private const val KEY_PRIVACY_POLICY = "privacy_policy"
    }

    override suspend fun execute(params: Params): Result<Exception, LegalDocument> {
        val fetchPrivacyPolicyFromApi = try {
            api.fetchPrivacyPolicy(params.culture).toEither("unknown").map {
                // first() throws on an empty documents list. The catch below turns that, like any
                // request error, into the generic Failure.
                it.documents.first()
            }.mapFailure {
                Exception(it.description)
            }
        } catch (throwable: Throwable) {
            // This generic failure drops the original message, while API errors keep their
            // description through mapFailure.
            Failure(Exception("Error getting legal document"))
        }

        // Fall back to the cached document when fetching fails, cache it on success
        return when (fetchPrivacyPolicyFromApi) {
            is Failure ->
                simplePersistence.get(KEY_PRIVACY_POLICY, LegalDocument::class.java)
                    ?.let { Success(it) } ?: fetchPrivacyPolicyFromApi
            is Success -> {
                simplePersistence.put(
                    KEY_PRIVACY_POLICY,
                    fetchPrivacyPolicyFromApi.value,
                    LegalDocument::class.java
                )
                fetchPrivacyPolicyFromApi
            }
        }
    }

    /**
     * As a data class, two Params with the same culture are equal.
     */
    public data class Params(public val culture: String)
}
