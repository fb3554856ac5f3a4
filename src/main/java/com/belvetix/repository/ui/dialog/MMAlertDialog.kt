package com.belvetix.repository.ui.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

object MMAlertDialog {

    /**
     * Shows a message dialog with a left (negative) and a right (positive) button; a button with
     * no text is not shown, and title may be null.
     */
    fun showDialog(
        context: Context,
        title: String?,
        message: String?,
        btnLeft: String?,
        btnRight: String?,
        cancelable: Boolean,
        leftClick: DialogInterface.OnClickListener?,
        rightClick: DialogInterface.OnClickListener?
    ): AlertDialog {
        // show() builds and displays the dialog in one step, so the returned dialog is already
        // showing.
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(btnLeft, leftClick)
            .setPositiveButton(btnRight, rightClick)
            .setCancelable(cancelable)
            .show()
    }
}
