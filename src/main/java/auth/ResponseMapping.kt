/*
 * Converts Retrofit responses into Either values. The success body becomes Success, and the parsed
 * JSON error body becomes Failure.
 */
package auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import de.mimerix.begaconnectsdk.begaid.Error
import net.grandcentrix.either.Either
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import retrofit2.Response

/**
 * The Moshi adapter is built once, on the first error conversion, and then reused.
 */
private val errorConverter: JsonAdapter<Error> by lazy {
    Moshi.Builder()
        .build()
        .adapter(Error::class.java)
}

private fun Response<*>.errorFromResponse(clientId: String): Error {
    val errorBody = errorBody()
    return if (errorBody != null) {
        errorConverter.fromJson(errorBody.string())!!
    } else {
        // An absent error body falls back to an error built from the client id.
        Error.createUnknown(clientId)
    }
}

fun <T> Response<T>.toEither(clientId: String): Either<Error, T> =
    if (isSuccessful) {
        Success(body()!!)
    } else {
        Failure(errorFromResponse(clientId))
    }
