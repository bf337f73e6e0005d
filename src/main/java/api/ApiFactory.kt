package api

import com.squareup.moshi.Moshi
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiFactory {

    fun createAuthenticationApi(baseUrl: String): AuthenticationApi = retrofit(baseUrl).create(AuthenticationApi::class.java)

    fun createLegalDocumentApi(baseUrl: String): LegalDocumentApi = retrofit(baseUrl).create(LegalDocumentApi::class.java)

    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
        .build()
}
