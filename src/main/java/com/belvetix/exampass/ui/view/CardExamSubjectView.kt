/*
 * A TextView that paints a filled circle centred behind its text. The circle's colour, width
 * setting and radius come from XML attributes. Changing mCircularColor at runtime updates the
 * paint and redraws the view. When no radius is given, the first draw derives one from the view
 * size and keeps it for later draws.
 */
package com.belvetix.exampass.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.belvetix.base.utils.ScreenUtils
import com.belvetix.exampass.R
import kotlin.math.min

class CardExamSubjectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val mCircularPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    }

    /**
     * The setter also runs during init, so the paint is configured whenever the colour is
     * assigned.
     */
    var mCircularColor: Int = Color.GRAY
        set(value) {
            field = value
            initCircularPaint()
            invalidate()
        }

    /**
     * Defaults to 5 dp; because the paint fills, this value only shrinks a derived radius and
     * draws no outline.
     */
    var mCircularStorke: Float = 0f
    var mCircularRadius: Float = 0f

    init {
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.CardExamSubjectView)
            mCircularColor = array.getColor(
                R.styleable.CardExamSubjectView_circular_color,
                Color.GRAY
            )
            mCircularStorke = array.getDimension(
                R.styleable.CardExamSubjectView_circular_defualt_storke,
                ScreenUtils.getScreenDensity() * 5f
            )
            mCircularRadius = array.getDimension(
                R.styleable.CardExamSubjectView_circular_defualt_radius,
                0f
            )
            array.recycle()
        }
        initCircularPaint()
    }

    private fun initCircularPaint() {
        // With FILL the whole disc is painted, so the stroke width has no visible effect.
        mCircularPaint.style = Paint.Style.FILL
        mCircularPaint.strokeWidth = mCircularStorke
        mCircularPaint.color = mCircularColor
    }

    override fun onDraw(canvas: Canvas?) {
        // The circle is drawn before the text so that the text appears on top of it.
        drawableRadius(canvas)
        super.onDraw(canvas)
    }

    private fun drawableRadius(canvas: Canvas?) {

        // With no radius set, derive one from the view size and keep it
        if (mCircularRadius == 0f) {
            // Half the shorter side, minus the stroke, minus 10 px; e.g. a 100×80 view with a 15
            // px stroke gives 40 − 15 − 10 = 15.
            mCircularRadius = min(measuredHeight, measuredWidth)
                .div(2f).minus(mCircularStorke).minus(10)
            // A size too small to leave a positive radius skips this draw.
            if (mCircularRadius <= 0) {
                return
            }
        }
        canvas?.save()
        canvas?.drawCircle(
            measuredWidth.div(2f),
            measuredHeight.div(2f),
            mCircularRadius,
            mCircularPaint
        )
        canvas?.restore()
    }

}
