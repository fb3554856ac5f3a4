/*
 * Draws a white outlined clock face with an hour hand pointing straight up and a minute hand
 * pointing down-left, sized from XML attributes or defaults. The init block reads radius and
 * stroke width and configures the one shared paint; onMeasure then settles the final radius and
 * stores the centre point, and onDraw renders only once that centre exists. Both hands reuse a
 * single path, reset before each stroke.
 */
package com.belvetix.repository.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.belvetix.repository.R
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * <pre>
 * desc : 设备上的时钟视图
 * </pre>
 */
class ClockView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 20 dp in pixels, used as the fallback radius and as the cap when the measured square is too
     * small for the current radius.
     */
    private val DEFAULT_RADIUS = 20.dp.toFloat()

    private val mPath: Path by lazy {
        Path()
    }
    private val mPaint: Paint by lazy {
        Paint()
    }
    private var mRadius = DEFAULT_RADIUS
    private var mStrokeWidth = 2.dp
    private var centerPoint: PointF? = null

    init {
        if (attrs != null) {
            // Dimension attributes come back already in pixels, so they are not passed through dp.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClockView)
            mRadius = typedArray.getDimensionPixelSize(
                R.styleable.ClockView_clock_radius, DEFAULT_RADIUS.toInt()
            ).toFloat()
            mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.ClockView_clock_stroke_width, 2.dp)
            typedArray.recycle()
        }
        mPaint.isAntiAlias = true
        mPaint.isDither = true
        mPaint.setARGB(255, 255, 255, 255)
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeJoin = Paint.Join.ROUND
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = mStrokeWidth.toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var viewSize = 0f
        // With both sides fixed the view becomes a square of the shorter side, and a radius too
        // large for it is reduced, e.g. a 30 px square with a 40 px default (density 2) gives 0.9
        // * 30 / 2 = 13.5 px.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            viewSize = min(widthSize, heightSize).toFloat()
            if (mRadius * 2 > viewSize) {
                mRadius = if (DEFAULT_RADIUS * 2 > viewSize) {
                    0.9f * viewSize / 2
                } else {
                    DEFAULT_RADIUS
                }
            }
            setMeasuredDimension(min(widthSize, heightSize), min(widthSize, heightSize))
        } else {
            // Otherwise the square is 2.3 radii so the circle keeps a margin, e.g. radius 40 px
            // gives 92 px and centre (46, 46).
            viewSize = mRadius * 2.3f
            setMeasuredDimension(viewSize.toInt(), viewSize.toInt())
        }
        centerPoint = PointF(viewSize / 2, viewSize / 2)
        Log.d("ClockView", "centerPoint : $centerPoint , radius : $mRadius")
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Nothing is drawn until onMeasure has set the centre.
        val point = centerPoint ?: return
        canvas?.save()
        // Subtracting half the stroke keeps the stroke's outer edge on mRadius.
        canvas?.drawCircle(point.x, point.y, mRadius - mStrokeWidth / 2f, mPaint)

        // Screen y grows downward, so -90 degrees points up and 135 degrees points down-left.
        val hourPoint = calculatePoint(point, mRadius * 0.5f, -90f)
        val minutePoint = calculatePoint(point, mRadius * 0.45f, 135f)

        // 绘制线
        mPath.reset()
        mPath.moveTo(point.x,point.y)
        mPath.lineTo(hourPoint.x,hourPoint.y)
        canvas?.drawPath(mPath,mPaint)

        mPath.reset()
        mPath.moveTo(point.x,point.y)
        mPath.lineTo(minutePoint.x,minutePoint.y)
        canvas?.drawPath(mPath,mPaint)
        canvas?.restore()
    }

    /**
     * 计算一个圆周上点坐标
     * @param startPoint 圆心坐标
     * @param length 半径
     * @param angle 与水平方向(x正半轴)夹角
     */
    private fun calculatePoint(startPoint: PointF, length: Float, angle: Float): PointF {
        // With length 10 and angle -90 the cosine offset is 0 and the sine offset is -10, so the
        // point lands 10 px above the centre.
        val offsetX = length * cos(Math.toRadians(angle.toDouble()))
        val offsetY = (length * sin(Math.toRadians(angle.toDouble()))).toFloat()
        return PointF(startPoint.x + offsetX.toFloat(), startPoint.y + offsetY)
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 20 at density 2.75 gives 55.
     */
    private val Int.dp: Int
        get() = (resources.displayMetrics.density * this + 0.5f).toInt()
}
