/*
 * Declares a RecyclerView subclass whose three constructors all pass through to the three-argument
 * super constructor, adding no behaviour of its own.
 */
package com.belvetix.exampass.ui.page.examNestedScroll

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class ExamScrollRecyclerView : RecyclerView {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )
}
