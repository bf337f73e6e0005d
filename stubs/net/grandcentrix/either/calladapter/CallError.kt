// Stand-in for net.grandcentrix.either's Retrofit call adapter, which no registry serves: calls
// declared as `suspend fun x(): Either<CallError, T>` answer Success(body) or Failure(CallError)
// instead of throwing. Written from this project's callers.
package net.grandcentrix.either.calladapter

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import net.grandcentrix.either.Either
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

abstract class CallError(val throwable: Throwable) {
    val cause: Throwable? get() = throwable
    val exception: Throwable get() = throwable

    companion object {
        fun from(throwable: Throwable): CallError = when (throwable) {
            is SocketTimeoutException -> TimeoutError(throwable)
            is IOException -> NetworkError(throwable)
            else -> UnexpectedError(throwable)
        }
    }
}

/** The server answered with a status outside 2xx. */
class HttpError(val code: Int, throwable: Throwable) : CallError(throwable) {
    val statusCode: Int get() = code
    val responseCode: Int get() = code
}

class NetworkError(cause: Throwable) : CallError(cause)

class TimeoutError(cause: Throwable) : CallError(cause)

class UnexpectedError(cause: Throwable) : CallError(cause)

class EitherCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val eitherType = getParameterUpperBound(0, returnType)
        if (getRawType(eitherType) != Either::class.java || eitherType !is ParameterizedType) return null
        return EitherCallAdapter<Any>(getParameterUpperBound(1, eitherType))
    }
}

private class EitherCallAdapter<T : Any>(private val successType: Type) : CallAdapter<T, Call<Either<CallError, T>>> {
    override fun responseType(): Type = successType
    override fun adapt(call: Call<T>): Call<Either<CallError, T>> = EitherCall(call)
}

private class EitherCall<T : Any>(private val delegate: Call<T>) : Call<Either<CallError, T>> {

    @Suppress("UNCHECKED_CAST")
    private fun toEither(response: Response<T>): Either<CallError, T> =
        if (response.isSuccessful) Success(response.body() ?: Unit as T)
        else Failure(HttpError(response.code(), HttpException(response)))

    override fun enqueue(callback: Callback<Either<CallError, T>>) {
        delegate.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                callback.onResponse(this@EitherCall, Response.success(toEither(response)))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                callback.onResponse(this@EitherCall, Response.success(Failure(CallError.from(t))))
            }
        })
    }

    override fun execute(): Response<Either<CallError, T>> = try {
        Response.success(toEither(delegate.execute()))
    } catch (e: IOException) {
        Response.success(Failure(CallError.from(e)))
    }

    override fun clone(): Call<Either<CallError, T>> = EitherCall(delegate.clone())
    override fun isExecuted(): Boolean = delegate.isExecuted
    override fun cancel() = delegate.cancel()
    override fun isCanceled(): Boolean = delegate.isCanceled
    override fun request(): Request = delegate.request()
    override fun timeout(): Timeout = delegate.timeout()
}
