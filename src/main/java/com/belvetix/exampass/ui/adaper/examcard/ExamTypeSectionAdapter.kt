/*
 * Shows exam types as a tree. RootNode headers take a full row, and ExamCardNode entries are drawn
 * by TypeNodeProvider, which gets no view model.
 */
package com.belvetix.exampass.ui.adaper.examcard

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.belvetix.exampass.data.bean.ExamCardNode
import com.belvetix.exampass.data.bean.RootNode
import com.belvetix.exampass.ui.adaper.examcard.provider.RootNodeProvider
import com.belvetix.exampass.ui.adaper.examcard.provider.TypeNodeProvider

class ExamTypeSectionAdapter() : BaseNodeAdapter() {
    init {
        addFullSpanNodeProvider(RootNodeProvider())
        addNodeProvider(TypeNodeProvider())
    }

    /**
     * RootNode maps to 0 and ExamCardNode to 1, the same split as the other section adapters. Any
     * other node maps to -1.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is RootNode -> 0
            is ExamCardNode -> 1
            else -> -1
        }
    }

    companion object {
        const val EXPAND_COLLAPSE_PAYLOAD = 110
    }
}
