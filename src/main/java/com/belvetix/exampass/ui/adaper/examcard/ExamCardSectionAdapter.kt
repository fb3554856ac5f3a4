/*
 * Shows an exam card as a two-level tree of RootNode headers and ExamCardNode entries. Each level
 * is drawn by its own provider, and the subject entries get the ExamViewModel.
 */
package com.belvetix.exampass.ui.adaper.examcard

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.belvetix.exampass.bridge.status.ExamViewModel
import com.belvetix.exampass.data.bean.ExamCardNode
import com.belvetix.exampass.data.bean.RootNode
import com.belvetix.exampass.ui.adaper.examcard.provider.RootNodeProvider
import com.belvetix.exampass.ui.adaper.examcard.provider.SubjectNodeProvider

class ExamCardSectionAdapter(examViewModel: ExamViewModel) : BaseNodeAdapter() {
    init {
        // The root provider uses full span, so a header fills a whole grid row.
        addFullSpanNodeProvider(RootNodeProvider())
        addNodeProvider(SubjectNodeProvider(examViewModel))
    }

    /**
     * The result must match the item type that a registered provider declares. For example, a
     * RootNode gives 0 and an ExamCardNode gives 1.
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
