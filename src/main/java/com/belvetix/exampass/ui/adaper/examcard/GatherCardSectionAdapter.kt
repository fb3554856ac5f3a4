/*
 * Shows a gathered exam card as a tree. Full-span RootNode headers sit above ExamCardNode entries,
 * and GatherSubjectNodeProvider draws those entries using the ExamViewModel.
 */
package com.belvetix.exampass.ui.adaper.examcard

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.belvetix.exampass.bridge.status.ExamViewModel
import com.belvetix.exampass.data.bean.ExamCardNode
import com.belvetix.exampass.data.bean.RootNode
import com.belvetix.exampass.ui.adaper.examcard.provider.GatherSubjectNodeProvider
import com.belvetix.exampass.ui.adaper.examcard.provider.RootNodeProvider

class GatherCardSectionAdapter(examViewModel: ExamViewModel) : BaseNodeAdapter() {
    init {
        addFullSpanNodeProvider(RootNodeProvider())
        addNodeProvider(GatherSubjectNodeProvider(examViewModel))
    }

    /**
     * The provider for a row is chosen by its node's class: a header gives 0 and an entry gives 1.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int =
        when (data[position]) {
            is RootNode -> 0
            is ExamCardNode -> 1
            else -> -1
        }

    /**
     * The payload value is 110, the same as in ExamCardSectionAdapter and ExamTypeSectionAdapter.
     */
    companion object {
        const val EXPAND_COLLAPSE_PAYLOAD = 110
    }
}
