/*
 * Gives a RecyclerView's first laid-out item a top offset of 350 dp times half the screen density,
 * so the list begins partway down. All other items get no extra space.
 */
package com.belvetix.exampass.ui.decoration

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belvetix.exampass.R

class BottomSheetDecoration constructor(context: Context) : RecyclerView.ItemDecoration() {

    private val topView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.bottom_sheet_top, null)
    }


    private val dp30: Int by lazy {
        dp2px(context, 30f)
    }

    private val dp60: Int by lazy {
        dp2px(context, 60f)
    }

    /**
     * Resolved once, on first access, and reused for every later layout pass.
     */
    private val dp350: Int by lazy {
        dp2px(context, 350f)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildLayoutPosition(view)
        // Uses the layout position, so only the item laid out at position 0 gets the gap.
        if (position == 0){
            outRect.set(0,dp350,0,0)
        }
    }



    private fun dp2px(context: Context, dpValue: Float):Int{
        // The extra 0.5 halves the usual conversion. At density 3.0, 350 gives 350 × 3 × 0.5 = 525
        // px, and toInt drops any fraction.
        return (dpValue * context.resources.displayMetrics.density*0.5f).toInt()
    }

}
