/*
 * Wraps the outcome of an operation as either a Success carrying data or an Error carrying an
 * Exception. map, onSuccess and onError are suspend functions, so their lambdas may suspend.
 * onSuccess and onError return the same instance, so calls can be chained. valueOrNull and get
 * both turn an Error into null, while value throws instead.
 */
package com.garvolor.core.data

sealed class Result<out T> {

    data class Success<out T>(val data: T) : Result<T>()

    data class Error(val exception: Exception) : Result<Nothing>()

    /**
     * An Error is rebuilt with the same exception rather than returned, because its type parameter
     * becomes R. Any exception thrown by mapper propagates to the caller.
     */
    suspend fun <R> map(mapper: suspend (data: T) -> R): Result<R> {
        return when (this) {
            is Success -> Success(data = mapper(data))
            is Error -> Error(exception = exception)
        }
    }

    suspend fun onSuccess(action: suspend (T) -> Unit): Result<T> {
        (this as? Success)?.let { success ->
            action.invoke(success.data)
        }
        return this
    }

    suspend fun onError(action: suspend (Exception) -> Unit): Result<T> {
        (this as? Error)?.let { error ->
            action.invoke(error.exception)
        }
        return this
    }

    fun valueOrNull(): T? {
        return when (this) {
            is Success -> {
                data
            }
            is Error -> null
        }
    }

    fun value(): T {
        return when (this) {
            is Success -> {
                data
            }
            is Error -> {
                // The stored exception becomes the cause of the thrown IllegalStateException.
                throw IllegalStateException(exception)
            }
        }
    }

    fun get(): T? {
        return when (this) {
            is Success -> data
            is Error -> null
        }
    }

    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
