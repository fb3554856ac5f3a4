package com.belvetix.exampass.ui.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belvetix.exampass.R

/**
 * Hosts the login navigation graph (LoginFragment first); LoginStateManager starts it by name.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout holds the login navigation host. The activity keeps no state of its own.
        setContentView(R.layout.activity_login)
    }
}
