package api

import de.mimerix.begaconnectsdk.begaid.data.source.remote.LegalDocuments
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The identity server's legal documents, in the asked culture.
 */
interface LegalDocumentApi {

    @GET("documents/privacy_policy")
    suspend fun fetchPrivacyPolicy(@Query("culture") culture: String): Response<LegalDocuments>

    @GET("documents/terms_and_conditions")
    suspend fun getLegalDocuments(@Query("culture") culture: String): Response<LegalDocuments>
}
