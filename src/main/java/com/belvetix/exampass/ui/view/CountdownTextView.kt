package com.belvetix.exampass.ui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.belvetix.base.utils.DateUtils
import java.util.Date
import java.util.concurrent.TimeUnit

open class CountdownTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * 总时长 毫秒
     */
    private var mTotalTime: Long = 0
    /**
     * 开始时最新时间 毫秒
     */
    private var mStartTime: Long = 0
    var mDurationTime: Long = 0
        set(value) {
            // Zero is stored without a restart, so a running countdown reaches its end; values
            // below zero are ignored and leave the previous duration and state unchanged.
            if (value >= 0L) field = value
            if (value > 0L) {
                startDown()
                invalidate()
            }
        }
    private var isStartDown = false
    private val tick = Runnable { remainingTime() }

    /**
     * Like CountdownButton, each draw schedules one update a second later in place of any pending
     * one, and setting text redraws, so this repeats every second while isStartDown is true.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isStartDown) {
            handler.removeCallbacks(tick)
            handler.postDelayed(tick, 1000)
        }
    }

    /**
     * 剩余时间加16小时偏移后按 HH:mm:ss 格式化显示
     */
    private fun remainingTime() {
        // mDurationTime counts seconds. For example, 5 becomes 5 * 1000 + 57,600,000 = 57,605,000
        // ms before formatting.
        val durationTime = if (mDurationTime > 0) {
            val temp = mDurationTime
            mDurationTime--
            1000 * temp + 16 * 3600 * 1000
        } else {
            // Without a duration, the remaining time is mTotalTime - (now - mStartTime), plus the
            // same 16-hour offset.
            mTotalTime - System.currentTimeMillis() + mStartTime + 16 * 3600 * 1000
        }
        // Text shows "-" unless the value exceeds the offset, so it shows "-" once the remaining
        // time is zero or less.
        text = if (durationTime > 16 * 3600 * 1000) {
            DateUtils.formatDate(Date(durationTime), "HH:mm:ss")
        } else "-"
    }

    fun setStartTime(startTime: String) {
        val date = DateUtils.parseDateTime(startTime)
        this.mStartTime = date.time
    }

    fun setStartTime(startTime: Long) {
        this.mStartTime = startTime
    }

    fun setTotalTime(duration: Long, unit: TimeUnit) {
        this.mTotalTime = TimeUnit.MILLISECONDS.convert(duration, unit)
    }

    fun setTotalTime(millisTime: Long) {
        this.mTotalTime = millisTime
    }

    fun startDown() {
        // Ticking starts either with a duration, or with both a start time and a total time above
        // zero.
        isStartDown = (mStartTime > 0 && mTotalTime > 0) || mDurationTime > 0
    }

    fun stopDown() {
        isStartDown = false
    }
}
