/*
 * Binds a type-description row: convert writes the node's mTypeDescription as text into
 * tv_type_exam, and taps get only the base provider's handling.
 */
package com.belvetix.exampass.ui.adaper.examcard.provider

import android.view.View

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvetix.exampass.R
import com.belvetix.exampass.data.bean.ExamCardNode

class TypeNodeProvider(
    override val itemViewType: Int = 1,
    override val layoutId: Int = R.layout.popup_type_exam_item
) : BaseNodeProvider() {

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        // The cast throws if a node of another class reaches this provider's view type.
        helper.setText(R.id.tv_type_exam,(data as ExamCardNode).mTypeDescription.toString())
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        super.onClick(helper, view, data, position)
    }
}
