/*
 * A TextView that draws a filled dot in its start padding, centred vertically and touching the
 * left edge. The colour and radius come from XML attributes, and the colour defaults to blue.
 */
package com.belvetix.exampass.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.belvetix.exampass.R

class CircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val mCircularPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    }

    /**
     * Stays 0, which is transparent, when no attributes are given; the radius then also stays 0.
     */
    private var mCircleColor: Int = 0
    private var mCircleRadius = 0f

    init {
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.CircleView)
            mCircleColor = array.getColor(
                R.styleable.CircleView_circular_color,
                Color.BLUE
            )
            mCircleRadius = array.getDimension(
                R.styleable.CircleView_circular_defualt_radius,
                0f
            )
            array.recycle()
        }
        initPaint()
    }

    private fun initPaint() {
        mCircularPaint.color = mCircleColor
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Only draw when the circle fits inside the start padding
        if (paddingStart > 0 && mCircleRadius < paddingStart / 2) {
            onDrawCircle(canvas)
        }
    }

    private fun onDrawCircle(canvas: Canvas?) {
        // Using the radius as the centre x makes the dot span 0 to twice the radius from the left
        // edge; e.g. a radius of 6 covers 0–12 px.
        canvas?.drawCircle(
            mCircleRadius,
            measuredHeight.div(2f),
            mCircleRadius,
            mCircularPaint
        )
    }
}
