/*
 * Draws a ring-shaped progress indicator with a centred percentage label on top of the normal
 * TextView content. Setting percentage either jumps the shown value straight to the target or,
 * when animation is enabled, runs an ObjectAnimator that feeds intermediate values into
 * setMCurrentPercentage. That setter clamps the value to mMaxPercentage and invalidates, and
 * onDraw then paints a white base circle, the coloured arc and the text from the shared
 * mCurrentPercentage. The isStartAnimation flag, kept by the animator listener, decides whether a
 * value change redraws while animation is enabled.
 */
package com.belvetix.exampass.ui.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.belvetix.base.utils.ScreenUtils
import com.belvetix.exampass.R

/**
 * Description of file: 构建一个百分比圆环控件，当前百分比不超过最大百分比,可添加动画效果，默认不添加动画；
 *                      根据当前百分比绘制圆弧的长短；
 *                      可设置百分比文字大小；
 *                      可设置圆的半径；
 *
 * 可配置项：
 *     1.circular_color：圆环或线的颜色，默认蓝色
 *     2.circular_defualt_storke：圆的宽度
 *     3.circular_defualt_radius：圆的半径，默认为0
 *     4.default_circularTextSize：百分比显示字体大小，字体颜色与TextView一致
 *     5.circular_animation：是否添加动画效果，默认为false，从当前百分比渐变到目标百分比
 *
 */
open class PercentageTextView : AppCompatTextView {

    private val mCircularPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    }

    private val mTextPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    }

    /**
     * Description：当前刻度的颜色
     *
     */
    var mCircularColor = Color.BLUE

    /**
     * Description： 当前显示的百分比
     */
    private var mCurrentPercentage: Float = 0.toFloat()
    /**
     * Description：目标百分比
     */
    var percentage: Float = 0.toFloat()
        set(percentage) {
            // Zero and negative targets are ignored entirely, so both the field and the ring keep
            // their previous value; this setter cannot bring the view back to 0.
            if (percentage <= 0) {
                return
            }
            if (!mCircularAnimation) {
                field = percentage
                setMCurrentPercentage(percentage)
            } else {
                // The field is stored before setUpPercentage so the animator's end value reads the
                // new target; if an animation is already running, the target is stored but no new
                // animation starts.
                field = percentage
                //有动画效果
                setUpPercentage()
            }
        }

    /**
     * Description：开始进度条角度
     */
    private val mStartAngle = -90f

    private val animator by lazy {
        // The start and end values captured here are replaced by setFloatValues before each start,
        // so only the property name matters; ObjectAnimator drives it through the public
        // setMCurrentPercentage setter by name.
        ObjectAnimator.ofFloat(this, "mCurrentPercentage", mCurrentPercentage, percentage)
    }

    /**
     * Description：最大的百分比
     */
    var mMaxPercentage = 0f

    /**
     * Description：默认圆的宽度
     */
    var mDefaultCircularStorke = 0f

    /**
     * Description：默认圆的半径
     */
    var mDefaultCircularRadius = 0f

    /**
     * Description：百分比字体大小
     */
    var mPercentageTextSize = 0f

    /**
     * Description：是否显示动画， 默认不显示
     */
    var mCircularAnimation = false

    /**
     * Description：圆的宽度
     */
    var mCircularStorke = 0f

    /**
     * Description：圆的半径
     */
    var mCircularRadius = 0f

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        //最大百分比默认100
        mMaxPercentage = 100f

        // Without XML attributes the colour stays blue while stroke, radius and text size stay 0,
        // so the ring has zero radius.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.PercentageTextView
            )

            val normalColor = Color.BLUE
            this.mCircularColor = a.getColor(
                R.styleable.PercentageTextView_circular_color,
                normalColor
            )

            //默认圆环宽度
            this.mDefaultCircularStorke = a
                .getDimension(
                    R.styleable.PercentageTextView_circular_defualt_storke,
                    5f * ScreenUtils.getScreenDensity()
                )

            //默认圆的半径
            this.mDefaultCircularRadius = a.getDimension(
                R.styleable.PercentageTextView_circular_defualt_radius,
                0f
            )

            // Text size falls back to 28 times the screen density; with density 3 this gives 84px,
            // and the stroke fallback above gives 15px.
            this.mPercentageTextSize = a.getDimension(
                R.styleable.PercentageTextView_default_circularTextSize,
                28 * ScreenUtils.getScreenDensity()
            )

            this.mCircularAnimation = a
                .getBoolean(R.styleable.PercentageTextView_circular_animation, false)

            a.recycle()

            // The working stroke and radius are copied from the XML values before
            // initCircularPaint reads the stroke.
            this.mCircularStorke = mDefaultCircularStorke
            this.mCircularRadius = mDefaultCircularRadius

        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                isStartAnimation = true
            }

            override fun onAnimationEnd(animation: Animator) {
                //百分比结束动画
                isStartAnimation = false
            }

            // A cancelled animation snaps the shown value to the stored target so the arc and
            // label do not stop at an intermediate value.
            override fun onAnimationCancel(animation: Animator) {
                //动画取消，修改动画标记值
                isStartAnimation = false
                setMCurrentPercentage(percentage)
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        // The paint's stroke width is read only once here, so later changes to mCircularStorke do
        // not reach the paint.
        initCircularPaint()
    }

    /**
     * Public so ObjectAnimator can reach it through the property name mCurrentPercentage. Values
     * above mMaxPercentage are clamped, e.g. 130 with the default maximum of 100 is stored as 100.
     */
    fun setMCurrentPercentage(mCurrentPercentage: Float) {
        var current = mCurrentPercentage
        if (current > mMaxPercentage) {
            current = mMaxPercentage
        }

        this.mCurrentPercentage = current

        // With animation enabled, a value is only redrawn while the animator has started, so
        // outside an animation the stored value changes without a repaint.
        if (!mCircularAnimation || isStartAnimation) {
            invalidate()
        }
    }

    //是否开始动画
    private var isStartAnimation = false

    /**
     * Description： 初始化画笔
     *
     */
    private fun initCircularPaint() {
        mCircularPaint.style = Paint.Style.STROKE
        mCircularPaint.strokeWidth = mCircularStorke
    }

    /**
     * Order matters: the white base circle first, the coloured arc over it, then the text on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawableRadius(canvas)
        drawableRadiusWithPercentage(canvas)
        drawPercentageText(canvas)
    }

    //绘制带有百分比刻度的圆弧线
    private fun drawableRadiusWithPercentage(canvas: Canvas?) {
        canvas?.save()

        // mCircularPaint is shared with drawableRadius, so colour and cap are set again on every
        // draw.
        mCircularPaint.color = mCircularColor
        mCircularPaint.strokeCap = Paint.Cap.ROUND
        // The sweep is scaled against a fixed 100 rather than mMaxPercentage, starting at -90
        // degrees (12 o'clock) and going clockwise; 25 gives a 90 degree arc, a quarter ring.
        val sweepAngle = 360 * mCurrentPercentage / 100
        // The bounding square is centred in the measured view with a side of twice
        // mCircularRadius.
        canvas?.drawArc(
            measuredWidth / 2 - mCircularRadius, measuredHeight / 2 - mCircularRadius,
            measuredWidth / 2 + mCircularRadius, measuredHeight / 2 + mCircularRadius,
            mStartAngle, sweepAngle, false,
            mCircularPaint
        )

        canvas?.restore()
    }

    //绘制百分比文字
    private fun drawPercentageText(canvas: Canvas?) {
        //百分比显示
        val percentageText = String.format(
            "%.0f", if (mCurrentPercentage > this.percentage) {
                // The label is capped at the target and rounded to no decimals, so a shown value
                // of 42.6 reads as 43%.
                this.percentage
            } else {
                mCurrentPercentage
            }
        )
        canvas?.save()
        // Colour, typeface and locale are copied from the TextView's own paint on each draw, so
        // the label follows the text styling while keeping its own size.
        mTextPaint.color = paint.color
        mTextPaint.textSize = mPercentageTextSize
        mTextPaint.typeface = paint.typeface
        mTextPaint.textLocale = paint.textLocale
        //获取文字的宽度
        val textWidth = mTextPaint.measureText("$percentageText%")
        // The baseline is shifted down by half of (descent + ascent), which is negative, so the
        // glyphs are vertically centred on the view's middle.
        canvas?.drawText(
            "$percentageText%",
            (measuredWidth - textWidth) / 2,
            measuredHeight / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2,
            mTextPaint
        )
        canvas?.restore()
    }

    //绘制默认圆环
    private fun drawableRadius(canvas: Canvas?) {
        canvas?.save()
        // The base ring is always a full white circle regardless of mCircularColor, so it shows as
        // the unfilled track beneath the arc.
        mCircularPaint.color = Color.WHITE
        mCircularPaint.strokeCap = Paint.Cap.BUTT
        canvas?.drawCircle(
            measuredWidth / 2f, measuredHeight / 2f,
            mCircularRadius, mCircularPaint
        )
        canvas?.restore()
    }

    /**
     * Description： 设置百分比的动画效果
     *
     */
    private fun setUpPercentage() {
        // Nothing restarts while the animator runs, and an unchanged target is skipped.
        if (mCircularAnimation && !animator.isRunning) {
            if (percentage == mCurrentPercentage) {
                return
            }
            // The value runs linearly from what is currently shown to the target over 2 seconds;
            // from 20 to 80 it advances 30 per second.
            animator.setFloatValues(mCurrentPercentage, percentage)
            animator.interpolator = LinearInterpolator()
            animator.duration = 2000L
            animator.start()
        }
    }
}
