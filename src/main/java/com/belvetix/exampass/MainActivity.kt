package com.belvetix.exampass

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belvetix.repository.data.manager.LoginStateManager

/**
 * The launcher: hosts the main navigation graph (MainFragment first). LoginStateManager watches
 * the login state while this activity is resumed and opens the login screen when it is lost.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Added in onCreate, so each new instance of this activity, as after rotation, registers
        // again with its own lifecycle.
        lifecycle.addObserver(LoginStateManager.getInstance())
    }
}
