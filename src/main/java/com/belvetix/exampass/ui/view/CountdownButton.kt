package com.belvetix.exampass.ui.view

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.belvetix.exampass.R

/**
 *
 * 自定义计时按钮控件
 */
class CountdownButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatButton(context, attrs, defStyleAttr) {
    /**
     * Assigning any value, even 0, disables the button; onDraw re-enables it once the count
     * reaches 0.
     */
    var mCountdownTime: Int = 0
        set(value) {
            field = value
            isEnabled = false
        }

    /**
     * 倒计时字符串
     */
    private var mCountdownText: String? = null
    /**
     * 默认字符串
     */
    private var mDefaultText: String? = null
    /**
     * 倒计时Handler
     */
    private val myHandler = Handler()

    init {
        if (attrs != null) {
            val mTypeArray = context.obtainStyledAttributes(attrs, R.styleable.CountdownButton)
            mCountdownText = mTypeArray.getString(R.styleable.CountdownButton_count_down_text)
            mTypeArray.recycle()
            if (mCountdownText.isNullOrEmpty()) {
                mCountdownText = context.getString(R.string.count_down)
            }
            // The default text is captured only when attributes are supplied; otherwise it stays
            // null.
            mDefaultText = text.toString()
        }
    }

    /**
     * Each draw schedules one countDown a second later in place of any pending one, and the setText
     * there triggers the next draw, so the button ticks once a second until mCountdownTime reaches 0.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mCountdownTime > 0) {
            isEnabled = false
            myHandler.removeCallbacksAndMessages(null)
            myHandler.postDelayed({ countDown() }, 1000)
        } else {
            isEnabled = true
            setText(mDefaultText)
        }
    }

    private fun countDown() {
        if (mCountdownTime > 0) {
            // Decrement before formatting, so a start value of 60 first shows 59.
            mCountdownTime--
            setText(String.format(mCountdownText!!, mCountdownTime))
        }
    }
}
