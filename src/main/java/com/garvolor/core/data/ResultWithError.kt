/*
 * Carries either a success value or an error, letting callers transform or inspect it without
 * branching. Suspend mappers and callbacks run only for the matching case, and the other case
 * passes through untouched, so a chain of single-mapper map calls keeps the first error.
 */
package com.garvolor.core.data

sealed class ResultWithError <out T, out E> {
    data class Success<T, E>(val data: T): ResultWithError<T, E>()
    /**
     * Its success type is Nothing, so covariance lets one Error stand in for any
     * ResultWithError<T, E>.
     */
    data class Error<E> (val error: E): ResultWithError<Nothing, E>()

    suspend fun <R> map(mapper: suspend (T) -> R): ResultWithError<R, E> {
        return when(this) {
            is Success -> Success(mapper(this.data))
            is Error -> Error(error)
        }
    }

    suspend fun <R, Me> map(
        successMapper: suspend (T) -> R,
        errorMapper: suspend (E) -> Me
    ): ResultWithError<R, Me> {
        return when (this) {
            is Success -> Success(successMapper(this.data))
            is Error -> Error(errorMapper(this.error))
        }
    }

    suspend fun onSuccess(block: suspend (T) -> Unit) {
        if (this is Success) {
            block(data)
        }
    }
    suspend fun onError(block: suspend (E) -> Unit) {
        if (this is Error) {
            block(error)
        }
    }

    fun valueOrNull(): T? {
        return when (this) {
            is Success -> data
            is Error -> null
        }
    }

    /**
     * Throws IllegalStateException with the error's text when called on an Error; valueOrNull
     * returns null instead.
     */
    fun value(): T {
        return when (this) {
            is Success -> data
            is Error -> throw IllegalStateException("error: ${this.error}")
        }
    }

    fun get(): T? {
        return when (this) {
            is Success -> this.data
            is Error -> null
        }
    }

    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Error -> "Error[error=$error]"
        }
    }
}
