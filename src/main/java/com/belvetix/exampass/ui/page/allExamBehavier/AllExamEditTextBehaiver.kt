/*
 * Moves and resizes an edit text inside a CoordinatorLayout as the AppBarLayout scrolls. Start and
 * final margin and height come from XML attributes. Start Y, final Y and the scroll range are
 * captured lazily from views found inside the app bar. On each app bar change, the bar's offset
 * becomes a fraction of that range. Y, start margin and height are interpolated between the start
 * and final values for fractions from 0.01 to 0.99, and snap to one end outside that band.
 */
package com.belvetix.exampass.ui.page.allExamBehavier

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.belvetix.exampass.R

class AllExamEditTextBehaiver(context: Context?, attrs: AttributeSet?) : CoordinatorLayout.Behavior<AppCompatEditText>(context, attrs) {
    /**
     * Zero means not yet captured; maybeInitProperties retries while it is zero.
     */
    private var mFinalYPosition = 0.0f
    private var mStartYPosition = 0.0f
    private var mStartMarginStart = 0.0f
    private var mFinalMarginStart = 0.0f
    private var mStartHeight = 0.0f
    private var mFinalHeight = 0.0f
    /**
     * Offset that maps to a fraction of 1; it is given the same value as mStartYPosition.
     */
    private var mCollapsingToolbarMaxHeight = 0.0f
    private var isMarginTop = false
    init {
        if (attrs !== null) {
            // The styleable entries are read by their R.styleable indexes: the start margin, the
            // final margin, the start height and the final height.
            val a = context!!.obtainStyledAttributes(attrs, R.styleable.AllExamEditTextBehaiver)
            // Each missing attribute falls back to 0.
            mStartMarginStart = a.getDimension(R.styleable.AllExamEditTextBehaiver_startMarginStart, 0.0f)
            mFinalMarginStart = a.getDimension(R.styleable.AllExamEditTextBehaiver_finalMarginStart, 0.0f)
            mStartHeight = a.getDimension(R.styleable.AllExamEditTextBehaiver_startHeight, 0.0f)
            mFinalHeight = a.getDimension(R.styleable.AllExamEditTextBehaiver_finalHeight, 0.0f)
            a.recycle()
        }
    }
    override fun layoutDependsOn(parent: CoordinatorLayout, child: AppCompatEditText, dependency: View): Boolean {
        // Only AppBarLayout changes reach onDependentViewChanged.
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: AppCompatEditText, dependency: View): Boolean {
        maybeInitProperties(child, dependency)

        // The bar moves to negative y as it collapses, so the absolute value is the scrolled
        // distance.
        val appBarY = (dependency as AppBarLayout).y
        //父容器布局的百分比
        val percentage:Float = Math.abs(appBarY) / mCollapsingToolbarMaxHeight
        val percentageToCompare:Double=percentage.toDouble()
        // Example: range 600, y -150 gives 0.25; with start Y 600 and final Y 40, child.y is 600 -
        // 560 * 0.25 = 460. While the range is 0, a zero offset gives NaN, which falls to the
        // start values, and any other offset gives Infinity, which takes the final values.
        if(percentageToCompare>=0.01&&percentageToCompare<=0.99){
            child.y = (mStartYPosition - ((mStartYPosition - mFinalYPosition) * percentage))
            val childMarginStart: Float =
                ((mFinalMarginStart - mStartMarginStart) * percentage)
            // Height shrinks as the fraction grows; heights 120 and 80 at 0.5 give 120 - 20 = 100.
            val childHeight: Float = ((mStartHeight - mFinalHeight) * percentage)
            val childLp: CoordinatorLayout.LayoutParams = child.layoutParams as CoordinatorLayout.LayoutParams
            childLp.marginStart =(mStartMarginStart + childMarginStart).toInt()
            childLp.height = (mStartHeight - childHeight).toInt()
            // Reassigning layoutParams makes the new margin and height take effect.
            child.layoutParams = childLp
        }else if(percentageToCompare>=0.99){
            child.y = (mFinalYPosition)
            val childLp: CoordinatorLayout.LayoutParams = child.layoutParams as CoordinatorLayout.LayoutParams
            childLp.marginStart =(mFinalMarginStart).toInt()
            childLp.height = (mFinalHeight).toInt()
            child.layoutParams = childLp
        }else{
            child.y = (mStartYPosition)
            val childLp: CoordinatorLayout.LayoutParams = child.layoutParams as CoordinatorLayout.LayoutParams
            childLp.marginStart =(mStartMarginStart).toInt()
            childLp.height = (mStartHeight).toInt()
            child.layoutParams = childLp
        }

        return true
    }
    private fun maybeInitProperties(child: AppCompatEditText, dependency: View) {
        // Set once, when the app bar holds the space view: the child's current y times 7/6, so 120
        // becomes 140.
        if (mStartYPosition == 0.0f) {
            if(dependency.findViewById<Space>(R.id.space_edit_query)!=null){
                mStartYPosition =( child.y*7 / 6)
            }

        }
        if (mFinalYPosition == 0f) {
            val tv = dependency.findViewById<TextView>(com.belvetix.repository.R.id.tv_title)
            if(tv!=null){
                mFinalYPosition = (tv.y)
            }

        }
        // Depends on mStartYPosition set above; if that is still 0, this stays 0 and is retried on
        // the next change.
        if (mCollapsingToolbarMaxHeight == 0.0f&&dependency.findViewById<TextView>(R.id.tv_query_date)!=null) {
            mCollapsingToolbarMaxHeight = mStartYPosition
        }
    }
}
