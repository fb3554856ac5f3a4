/*
 * Answers a login call with a Result and ignores the credentials given. Any throwable raised while
 * building the user becomes an Error that wraps an IOException.
 */
package com.belvetix.exampass.ui.login.data

import com.belvetix.exampass.ui.login.data.model.LoggedInUser
import java.io.IOException

/**
 * Supplies a placeholder logged-in user; no real authentication is performed.
 */
class LoginDataSource {

    fun login(username: String, password: String): Result<LoggedInUser> {
        try {
            // The user id is a new random UUID on each call.
            val fakeUser = LoggedInUser(java.util.UUID.randomUUID().toString(), "Jane Doe")
            return Result.Success(fakeUser)
        } catch (e: Throwable) {
            return Result.Error(IOException("Error logging in", e))
        }
    }

    fun logout() {
    }
}
