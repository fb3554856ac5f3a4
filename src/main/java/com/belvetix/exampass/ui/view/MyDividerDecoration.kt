package com.belvetix.exampass.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A thin line under each row. firstRowTopSpace is extra space above the first row, for lists that
 * start under a header (the collapsing headers pass their 100dp).
 */
class MyDividerDecoration(context: Context, private val firstRowTopSpace: Float = 0f) :
    RecyclerView.ItemDecoration() {

    /**
     * One dp rounded down to whole pixels, but never below 1. Example: density 0.75 gives 0,
     * raised to 1; density 2.75 gives 2.
     */
    private val dividerHeight = context.resources.displayMetrics.density.toInt().coerceAtLeast(1)

    private val paint = Paint().apply { color = Color.LTGRAY }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only adapter position 0 gets the header space. A view with no position (-1) gets none.
        val top = if (parent.getChildAdapterPosition(view) == 0) firstRowTopSpace.toInt() else 0
        // The bottom offset reserves the strip that onDraw paints.
        outRect.set(0, top, 0, dividerHeight)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Painted in the strip below each child, inside the list's side padding. onDraw runs
            // before the children are drawn.
            c.drawRect(
                parent.paddingLeft.toFloat(),
                child.bottom.toFloat(),
                (parent.width - parent.paddingRight).toFloat(),
                (child.bottom + dividerHeight).toFloat(),
                paint
            )
        }
    }
}
