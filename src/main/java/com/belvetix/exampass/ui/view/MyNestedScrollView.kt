package com.belvetix.exampass.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * A NestedScrollView that reports each scroll with its new and old offsets.
 */
class MyNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Replaces any listener set before; NestedScrollView holds only one.
     */
    fun setScrollChangerListener(listener: (v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) -> Unit) {
        setOnScrollChangeListener(OnScrollChangeListener(listener))
    }
}
