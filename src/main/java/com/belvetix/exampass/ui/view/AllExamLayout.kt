/*
 * A vertical LinearLayout that acts as a nested-scrolling parent and hides its first child by
 * scrolling itself before an inner scrolling view moves. Vertical drags reach onNestedPreScroll,
 * which takes them while the top view is partly shown. Flings are finished by one reused
 * ValueAnimator. Every scroll, whether dragged or animated, passes through scrollTo, which keeps
 * scrollY between 0 and the top view's height. onMeasure sizes the third child so that the second
 * and third children fill the layout once the top view is hidden, so the layout needs at least
 * three children.
 */
package com.belvetix.exampass.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import com.belvetix.base.utils.FlingHelper
import kotlin.math.abs
import kotlin.math.roundToInt

class AllExamLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), NestedScrollingParent3 {

    private val mNestedScrollingParentHelper: NestedScrollingParentHelper
    /**
     * The farthest this layout can scroll, set in onSizeChanged; reaching it hides the first child
     * fully.
     */
    private var mTopViewHeight: Int = 0
    /**
     * Created on the first fling and reused afterwards, so its single update listener is attached
     * only once.
     */
    private var mValueAnimator: ValueAnimator? = null
    private val flingHelper by lazy { FlingHelper(context) }

    override fun onStartNestedScroll(
        child: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Only vertical nested scrolls are accepted; horizontal ones stay with the child.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {

    }

    /**
     * Scroll left over after the target has moved is not taken, so the top view moves only in
     * pre-scroll and fling.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {

    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // An upward drag, with dy above 0, is taken while the top view is not yet fully hidden.
        val hideTop: Boolean = dy > 0 && scrollY < mTopViewHeight
        // A downward drag shows the top view only when the target can no longer scroll up, so the
        // list reaches its top first.
        val showTop: Boolean =
            dy < 0 && scrollY >= 0 && !target.canScrollVertically(-1)
        if (hideTop || showTop) {
            scrollBy(0, dy)
            // Marking dy as consumed keeps the target from also scrolling by it in this step.
            consumed[1] = dy
        }
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        mNestedScrollingParentHelper.onStopNestedScroll(target, type)
    }

    override fun getNestedScrollAxes(): Int {
        return mNestedScrollingParentHelper.nestedScrollAxes
    }

    init {
        orientation = VERTICAL
        mNestedScrollingParentHelper = NestedScrollingParentHelper(this)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val params = getChildAt(0).layoutParams as LayoutParams
        // The first child's top margin is counted, so hiding the child also scrolls its margin
        // away.
        mTopViewHeight = getChildAt(0).measuredHeight + params.topMargin
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val params = getChildAt(2).layoutParams
        // For example, a 1800 px layout with a 120 px second child gives the third child 1680 px,
        // the space left once the top view is scrolled off.
        params.height = measuredHeight - getChildAt(1).measuredHeight
        getChildAt(2).layoutParams = params
        // The layout is measured again so that the children pick up the height just set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        // The distance still to scroll drives the animation length. Like the drags, an upward
        // fling hides the top view and a downward one shows it only once the target is at its
        // top; any other fling is left to the target.
        val distance = abs(scrollY)
        when {
            // Remaining distance over velocity in px/s, times 1000 ms, times 3; e.g. a top of 300,
            // scrollY 100 and velocity 2000 give 200/2000·1000 = 100, so 300 ms.
            velocityY > 0 && scrollY < mTopViewHeight -> {
                startAnimation(
                    duration = (((mTopViewHeight - scrollY) / velocityY * 1000).roundToInt() * 3).toLong(),
                    startY = scrollY,
                    endY = mTopViewHeight
                )
            }
            velocityY < 0 && !target.canScrollVertically(-1) -> {
                // The duration grows with the distance scrolled relative to the view height; e.g.
                // scrollY 300 and height 1500 give (0.2 + 1)·150 = 180 ms.
                startAnimation(
                    duration = ((distance.toFloat() / height + 1) * 150).toInt().toLong(),
                    startY = scrollY,
                    endY = 0
                )
            }
            else -> return false
        }
        // Returning true reports the fling as handled by this layout.
        return true
    }

    override fun scrollTo(x: Int, y: Int) {
        var newY = y
        if (newY < 0) {
            newY = 0
        }

        // Clamping here also covers scrollBy and the animator, because both end up in scrollTo.
        if (newY > mTopViewHeight) {
            newY = mTopViewHeight
        }

        super.scrollTo(x, newY)
    }

    private fun startAnimation(duration: Long, startY: Int, endY: Int) {
        if (mValueAnimator == null) {
            mValueAnimator = ValueAnimator()
            mValueAnimator?.addUpdateListener {
                val y = it.animatedValue as Int
                scrollTo(0, y)
            }
        } else {
            // Cancelling first lets a new fling restart from the current position instead of
            // competing with a running one.
            mValueAnimator?.cancel()
        }
        mValueAnimator?.interpolator = DecelerateInterpolator()
        mValueAnimator?.setIntValues(startY, endY)
        mValueAnimator?.duration = duration
        mValueAnimator?.start()
    }


}
