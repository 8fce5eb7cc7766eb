package com.talrarex.sentinelprofesional.ui.data

/**
 * A generic class that holds either a successful value or an exception.
 */
sealed class Result<out T : Any> {
    /**
     * The T : Any bound keeps the success value non-null.
     */
    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()

    /**
     * Gives a readable form for logs, showing the data or the exception.
     */
    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
