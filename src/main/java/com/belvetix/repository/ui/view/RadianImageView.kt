/*
 * Covers the bottom of the image with a band filled in mRadianColor whose top edge is a downward
 * curve, so the picture appears to end in an arc. The band depth comes from an attribute in pixels
 * or from setRadian in dp, and the shape is rebuilt on every foreground pass, drawn over the
 * image.
 */
package com.belvetix.repository.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.belvetix.repository.R

class RadianImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val DEFAULT_RADIAN = 30.dp
    private var mRadian = DEFAULT_RADIAN
    private var mRadianColor = Color.WHITE
    var path = Path()
    var mPaint = Paint()

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.RadianImageView).also {
                mRadian = it.getDimensionPixelSize(
                    R.styleable.RadianImageView_image_radian, DEFAULT_RADIAN
                )
                mRadianColor = it.getColor(R.styleable.RadianImageView_radian_color, Color.WHITE)
            }.recycle()
        }
        mPaint.color = mRadianColor
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
    }

    override fun onDrawForeground(canvas: Canvas?) {
        super.onDrawForeground(canvas)
        val startHeight = height - mRadian
        val midWidth = width / 2
        path.reset()
        path.moveTo(0f, startHeight.toFloat())
        // The control point sits at bottom centre, so the curve's lowest point is only halfway
        // down the band, e.g. height 200 and radian 60 give edges at 140 and a middle at 170.
        path.quadTo(midWidth.toFloat(), height.toFloat(), width.toFloat(), startHeight.toFloat())
        path.lineTo(width.toFloat(), height.toFloat())
        path.lineTo(0f, height.toFloat())
        path.lineTo(0f, startHeight.toFloat())
        canvas?.drawPath(path, mPaint)
    }

    fun setRadian(radian: Int){
        // Unlike the attribute, this argument is taken in dp and converted to pixels here.
        mRadian = radian.dp
    }

    private val Int.dp: Int
        get() = (resources.displayMetrics.density * this + 0.5f).toInt()
}
