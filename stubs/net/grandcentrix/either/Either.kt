// Stand-in for net.grandcentrix.either, which no registry serves: a result that holds either a
// failure value or a success value, written from this project's callers.
package net.grandcentrix.either

sealed class Either<out E, out T> {
    val isFailure: Boolean get() = this is Failure
    data class Success<out T>(val value: T) : Either<Nothing, T>() {
        val data: T get() = value
        fun b(): T = value
    }

    data class Failure<out E>(val value: E) : Either<E, Nothing>() {
        val error: E get() = value
        val exception: E get() = value
    }
}

typealias Success<T> = Either.Success<T>
typealias Failure<E> = Either.Failure<E>
typealias Result<E, T> = Either<E, T>

inline fun <E, T, R> Either<E, T>.map(transform: (T) -> R): Either<E, R> = when (this) {
    is Success -> Success(transform(value))
    is Failure -> this
}

inline fun <E, T, R> Either<E, T>.flatMap(transform: (T) -> Either<E, R>): Either<E, R> = when (this) {
    is Success -> transform(value)
    is Failure -> this
}

inline fun <E, F, T> Either<E, T>.mapFailure(transform: (E) -> F): Either<F, T> = when (this) {
    is Success -> this
    is Failure -> Failure(transform(value))
}

inline fun <E, F, T> Either<E, T>.mapError(transform: (E) -> F): Either<F, T> = mapFailure(transform)

inline fun <E, T> Either<E, T>.onSuccess(action: (T) -> Unit): Either<E, T> {
    if (this is Success) action(value)
    return this
}

inline fun <E, T> Either<E, T>.onFailure(action: (E) -> Unit): Either<E, T> {
    if (this is Failure) action(value)
    return this
}

inline fun <E, T, R> Either<E, T>.fold(failure: (E) -> R, success: (T) -> R): R = when (this) {
    is Success -> success(value)
    is Failure -> failure(value)
}

fun <E, T> Either<E, T>.orNull(): T? = (this as? Success)?.value
