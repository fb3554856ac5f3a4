/*
 * Builds, shows and returns an AlertDialog whose content is the alert_edit_dialog layout: a title,
 * an edit field with hint and initial text, a confirm button and an optional cancel button. Null
 * or empty title, hint, content and confirm texts keep whatever the layout defines. The button
 * handlers only forward to the listeners and never dismiss, so closing the dialog is up to the
 * caller's listeners.
 */
package com.belvetix.exampass.ui.view

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import com.belvetix.exampass.R
import com.belvetix.repository.ui.dialog.DensityUtils

class MyAlertDialog {
    interface OnClickListener {
        fun onClick(dialog: DialogInterface, words: String)
    }

    companion object {
        fun showEditTextDialog(
                context: Context?, title: String?, editHintText: String?, content: String?,
                cancleText: String?, sureText: String?, touchOutside: Boolean, cancleListener: DialogInterface.OnClickListener,
                sureListener: OnClickListener
        ): AlertDialog {
            // A null context throws here, before anything is built.
            val dialog = AlertDialog.Builder(context!!).create()
            dialog.setCancelable(false)
            // When touchOutside is true, Dialog turns cancelable back on, so the key listener
            // below is what keeps the back key from closing it.
            dialog.setCanceledOnTouchOutside(touchOutside)
            // Returning true consumes every back key event, so back never dismisses the dialog.
            dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
            val view = View.inflate(context, R.layout.alert_edit_dialog, null)
            val tvTitle = view.findViewById<TextView>(R.id.tv_alert_title)
            val edAlertContent = view.findViewById<AppCompatEditText>(R.id.ed_alert_content)
            val buttonCancle = view.findViewById<Button>(R.id.btn_alert_cancel)
            val buttonOk = view.findViewById<Button>(R.id.btn_alert_ok)
            val viewLine = view.findViewById<View>(R.id.v_alert_line)
            if (!title.isNullOrEmpty()) {
                tvTitle.text = title
            }
            if (!editHintText.isNullOrEmpty()) {
                edAlertContent.hint = editHintText
            }
            if (!content.isNullOrEmpty()) {
                edAlertContent.setText(content)
            }
            // TextUtils.isEmpty also covers null; without a cancel text both the button and its
            // divider line are hidden.
            if (TextUtils.isEmpty(cancleText)) {
                buttonCancle.visibility = View.GONE
                viewLine.visibility = View.GONE
            } else {
                buttonCancle.text = cancleText
            }
            if (!sureText.isNullOrEmpty()) {
                buttonOk.text = sureText
            }
            // The field is read at click time, so the listener gets whatever the user typed, not
            // the initial content.
            buttonOk.setOnClickListener {
                sureListener.onClick(dialog, edAlertContent.text.toString())
            }
            buttonCancle.setOnClickListener { cancleListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE) }
            edAlertContent.isFocusable = true
            edAlertContent.isFocusableInTouchMode = true
            edAlertContent.requestFocus()
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.show()
            // 290dp is converted to pixels for the width, and the height wraps the content.
            dialog.window!!.setLayout(DensityUtils.dip2px(context, 290f), ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.setContentView(view)
            // AlertDialog sets this flag when it finds no text-editing view at creation, which
            // would keep the soft keyboard from showing for the edit field.
            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            return dialog
        }
    }
}
