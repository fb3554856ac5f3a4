/*
 * Draws a round progress indicator: a filled outer circle, partly covered by a pie slice of a
 * second colour over a smaller concentric circle, so the uncovered part grows clockwise from the
 * top as progress rises. onMeasure sets the size, may shrink both radii, and computes the centre
 * point and the square around the inner circle. onDraw needs those values, so it only works after
 * measurement. Setting currentProgress redraws the view.
 */
package com.belvetix.repository.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.belvetix.repository.R
import java.lang.Math.toRadians
import kotlin.math.cos
import kotlin.math.sin

class CircleProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val mPaint: Paint by lazy { Paint() }
    /**
     * Default outer radius of 20dp, converted to pixels.
     */
    private val CIRCLE_RADIUS: Float = Dp(20).toFloat();//默认

    //外部大圆半径
    private var big_circle_radius: Float = CIRCLE_RADIUS
    //内部小圆半径
    private var small_circle_radius: Float = CIRCLE_RADIUS * 0.9f

    init {
        if (null != attrs) {
            val typeArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress)
            big_circle_radius = typeArray.getDimensionPixelSize(R.styleable.CircleProgress_big_circle_radius, CIRCLE_RADIUS.toInt()).toFloat()
            // If no inner radius is set, it defaults to 90% of the outer radius just read.
            small_circle_radius = typeArray.getDimensionPixelSize(R.styleable.CircleProgress_small_circle_radius, (big_circle_radius * 0.9f).toInt()).toFloat()
            typeArray.recycle()
        }

        mPaint.isAntiAlias = true
        mPaint.isDither = true
        mPaint.style = Paint.Style.FILL
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthParam = MeasureSpec.getSize(widthMeasureSpec)
        val heightParam = MeasureSpec.getSize(heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val diameter: Float
        //CircleProgress直接设置圆直径时，大圆半径过大则重新计算
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            val measureWidth = Math.min(widthParam, heightParam).toFloat()
            diameter = measureWidth
            // If the outer circle does not fit the square, shrink it. Example: in a 30px square
            // with a 40px default diameter, the outer radius becomes 13.5 and the inner 12.15. If
            // the default radius fits, it is used instead.
            if (big_circle_radius * 2 > measureWidth) {
                big_circle_radius = if (CIRCLE_RADIUS * 2 > measureWidth) measureWidth * 0.9f / 2 else
                    CIRCLE_RADIUS
                small_circle_radius = big_circle_radius * 0.9f
            }
            setMeasuredDimension(Math.min(widthParam, heightParam), Math.min(widthParam, heightParam))
        } else {//最终大小为 (2.1 * 半径)
            // The side is 2.1 times the outer radius, e.g. 126px for a 60px radius, which leaves a
            // small margin around the circle.
            val mContentWidth = big_circle_radius * 2.1f
            diameter = mContentWidth
            setMeasuredDimension(mContentWidth.toInt(), mContentWidth.toInt())
        }

        centerPoint = PointF(diameter / 2f, diameter / 2f)

        val point1 = calculatePoint(centerPoint!!, small_circle_radius, 90f)
        val point2 = calculatePoint(centerPoint!!, small_circle_radius, 0f)
        val point3 = calculatePoint(centerPoint!!, small_circle_radius, -90f)
        val point4 = calculatePoint(centerPoint!!, small_circle_radius, 180f)

        // Screen y grows downward, so 90° gives the bottom point and -90° the top. This makes the
        // square that bounds the inner circle.
        rect = RectF(point4.x, point3.y, point2.x, point1.y)
    }

    /**
     * 根据起始点 ，半径 、角度  计算目标点
     */
    private fun calculatePoint(startPoint: PointF, length: Float, angle: Float): PointF {
        val offsetY = (length.toDouble() * sin(toRadians(angle.toDouble()))).toFloat()
        val offsetX = (length.toDouble() * cos(toRadians(angle.toDouble()))).toFloat()
        return PointF(startPoint.x + offsetX, startPoint.y + offsetY)
    }

    private var rect: RectF? = null
    override fun onDraw(canvas: Canvas?) {
        setPaintColor(true)
        canvas?.drawCircle(centerPoint!!.x, centerPoint!!.y, big_circle_radius, mPaint)
        // Progress is read on a 0–100 scale and turned into degrees.
        val progress = (currentProgress / 100f * 360f)
        setPaintColor(false)
        // Starts at progress - 90 (-90 is the top) and sweeps the remaining 360 - progress degrees
        // as a pie slice. At 25 it covers from 3 o'clock round to 12 o'clock, leaving the
        // top-right quarter uncovered.
        canvas?.drawArc(rect!!, progress - 90, 360 - progress, true, mPaint)
        super.onDraw(canvas)
    }

    //中心点
    private var centerPoint: PointF? = null

    //当前进度
    var currentProgress = 0
        set(value) {
            field = value
            invalidate()
        }

    private fun setPaintColor(isBig: Boolean) {
        if (isBig) {
            mPaint.color = context.getColor(R.color.CircleProgress_Big_Default_Color)
        } else {
            mPaint.color = context.getColor(R.color.CircleProgress_Small_Default_Color)
        }
    }

    private fun Dp(dp: Int): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel.
        return (dp.toFloat() * resources.displayMetrics.density + 0.5f).toInt()
    }
}
