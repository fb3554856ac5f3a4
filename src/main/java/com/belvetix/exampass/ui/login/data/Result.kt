/*
 * Holds a success-or-error outcome. Because T is covariant, both Success<LoggedInUser> and Error,
 * which is a Result<Nothing>, fit Result<LoggedInUser>.
 */
package com.belvetix.exampass.ui.login.data

sealed class Result<out T : Any> {
    data class Success<out T : Any>(val data: T) : Result<T>() {
        override fun toString() = "Success(data=$data)"
    }

    data class Error(val exception: Exception) : Result<Nothing>() {
        override fun toString() = "Error(exception=$exception)"
    }

    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
