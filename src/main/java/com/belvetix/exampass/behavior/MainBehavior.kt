/*
 * Moves and shrinks a circular avatar as the AppBarLayout it depends on collapses.
 * CoordinatorLayout calls onDependentViewChanged whenever the app bar shifts. The first such call
 * records the avatar's start position and the bar's scroll range. Each later call interpolates
 * between the start and final position and size. The start and final sizes come from XML
 * attributes that the constructor reads.
 */
package com.belvetix.exampass.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.belvetix.exampass.R

import de.hdodenhof.circleimageview.CircleImageView

class MainBehavior(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<CircleImageView>() {
    private val mContext: Context by lazy { context }


    /**
     * Expanded fraction below which the avatar starts to change; above it, the avatar keeps its
     * start size and position.
     */
    private val mChangeBehaviorPoint: Float = .95f

    private var mStartYPosition: Float = 0F
    /**
     * Nothing assigns this field, so the avatar always moves toward y = 0.
     */
    private var mFinalYPosition: Float = 0F
    private var mStartHeight: Float = 0F
    private var mFinalHeight: Float = 0F
    private var mCollapsingToolbarMaxHeight: Float = 0F

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: CircleImageView,
        dependency: View
    ): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: CircleImageView,
        dependency: View
    ): Boolean {
        maybeInitProperties(child, dependency)
        // The app bar's y goes negative as it scrolls up, so abs gives the distance it has
        // collapsed so far.
        val currentScrollDistance: Float = Math.abs(dependency.y)
        // This is 1 when the bar is fully expanded and 0 when it is fully collapsed; for example,
        // a range of 400 px and y = -200 gives 0.5.
        val toolbarExpandedFraction: Float = 1 - currentScrollDistance / mCollapsingToolbarMaxHeight

        var heightRelativeToScroll: Float = 0F

        // Once the toolbar has collapsed past the change point, move and shrink the avatar proportionally
        if (toolbarExpandedFraction < mChangeBehaviorPoint) {
            // Remaps 0.95..0 onto 0..1; a fraction of 0.5 gives (0.95 - 0.5) / 0.95 ≈ 0.47, about
            // 47% of the full move and shrink.
            heightRelativeToScroll =
                (mChangeBehaviorPoint - toolbarExpandedFraction) / mChangeBehaviorPoint

            child.y = mStartYPosition - (mStartYPosition - mFinalYPosition) * heightRelativeToScroll
            val heightDifference: Float =
                (mStartHeight - mFinalHeight) * heightRelativeToScroll
            val lp = child.layoutParams as CoordinatorLayout.LayoutParams
            // Width and height both use the height values, so the avatar stays square while it
            // shrinks.
            lp.width = (mStartHeight - heightDifference).toInt()
            lp.height = (mStartHeight - heightDifference).toInt()
            // Reassigning layoutParams requests a new layout, which makes the size change take
            // effect.
            child.layoutParams = lp

        } else {
            child.y = mStartYPosition
            val lp = child.layoutParams as CoordinatorLayout.LayoutParams
            lp.width = mStartHeight.toInt()
            lp.height = mStartHeight.toInt()
            child.layoutParams = lp
        }
        return true
    }

    private fun maybeInitProperties(child: CircleImageView, dependency: View) {

        // Zero marks a value as not yet captured, so each one is taken from the first callback and
        // then kept.
        if (mStartYPosition == 0F) {
            mStartYPosition = (child.y + getStatusBarHeight() * 2F)
        }
        if (mCollapsingToolbarMaxHeight == 0F) {
            mCollapsingToolbarMaxHeight = (dependency as AppBarLayout).totalScrollRange.toFloat()
        }
    }


    private fun getStatusBarHeight(): Int {
        var result = 0
        val resId =
            mContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when no such resource exists, and the height then stays 0.
        if (resId > 0) {
            result = mContext.resources.getDimensionPixelSize(resId)
        }
        return result
    }


    init {
        // Without attributes, both heights stay 0, and onDependentViewChanged sizes the avatar to
        // 0.
        if (null != attrs) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.MainBehavior)
            mStartHeight = a.getDimension(R.styleable.MainBehavior_startHeight, 0F)
            mFinalHeight = a.getDimension(R.styleable.MainBehavior_finalHeight, 0F)
            // The TypedArray is recycled once its values have been read.
            a.recycle()
        }
    }
}
