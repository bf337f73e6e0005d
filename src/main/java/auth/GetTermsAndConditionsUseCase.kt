/*
 * Fetches the terms-and-conditions document for a culture and uses the cached copy when the fetch
 * fails. A successful fetch yields the first document in the response and overwrites the cache.
 * Any HTTP error or thrown exception becomes a Failure first.
 */
package auth

import api.LegalDocumentApi
import de.mimerix.begaconnectsdk.begaid.data.source.remote.LegalDocument
import net.grandcentrix.either.Either
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import prefs.SimplePersistence
import app.callbacks.UseCase
import net.grandcentrix.either.flatMap
import net.grandcentrix.either.mapFailure

class GetTermsAndConditionsUseCase(
    private val api: LegalDocumentApi,
    private val simplePersistence: SimplePersistence,
) : UseCase<Either<Exception, LegalDocument>, GetTermsAndConditionsUseCase.Params> {
    data class Params(
        val culture: String,
    )

    override suspend fun execute(params: Params): Either<Exception, LegalDocument> {
        val result = try {
            // An empty documents list makes first() throw, and the catch below turns that into the
            // generic failure.
            api.getLegalDocuments(params.culture).toEither("unknown").flatMap {
                Success(it.documents.first())
            }.mapFailure {
                Exception(it.description)
            }
        } catch (e: Throwable) {
            // All throwables end here, including network errors and the empty-list case, so the
            // specific cause is lost.
            Failure(Exception("Error getting legal document"))
        }

        // Fall back to the cached document on failure, refresh the cache on success
        when (result) {
            is Failure -> {
                val fallback = simplePersistence.get(
                    "terms_conditions",
                    LegalDocument::class.java,
                )
                // With no cached copy, the original Failure is returned unchanged.
                if (fallback != null) {
                    return Success(fallback)
                }
            }

            is Success -> {
                simplePersistence.put("terms_conditions", result.value, LegalDocument::class.java)
            }
        }

        return result
    }
}
