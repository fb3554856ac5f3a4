/*
 * Binds one question cell of the exam card: it shows the question's item_index inside a
 * CardExamSubjectView and tints the circle by answer status. On tap it pushes the tapped node into
 * examViewModel.clickNode so whatever observes that value can react.
 */
package com.belvetix.exampass.ui.adaper.examcard.provider

import android.view.View

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.status.ExamViewModel
import com.belvetix.exampass.data.bean.ExamCardNode
import com.belvetix.exampass.ui.view.CardExamSubjectView
import com.belvetix.repository.data.bean.exam.Scantron

class GatherSubjectNodeProvider(
    val examViewModel: ExamViewModel,
    override val itemViewType: Int = 1,
    override val layoutId: Int = R.layout.item_exam_card_subject
) : BaseNodeProvider() {

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        data as ExamCardNode
        // The !! throws if the node has no exam question attached, so every node routed to this
        // provider must carry one.
        val examQuestion = data.mExamParamsItemsQuestion!!
        helper.setText(R.id.tv_subject_number, "${examQuestion.item_index}")
        // The number text and the coloured circle live in the same view, looked up by the id
        // already used for setText.
        val subjectView = helper.getView<CardExamSubjectView>(R.id.tv_subject_number)
        // Only the three Scantron statuses set a colour; any other status leaves mCircularColor as
        // it was.
        if (data.mStatus == Scantron.NO_ANSWER_STATUS) {
            subjectView.mCircularColor = context.getColor(R.color.error_and_doubt)
        } else if (data.mStatus == Scantron.ANSWER_STATUS) {
            subjectView.mCircularColor = context.getColor(R.color.blue400)
        } else if (data.mStatus == Scantron.DOUBT_STATUS) {
            subjectView.mCircularColor = context.getColor(R.color.error)
        }

    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        super.onClick(helper, view, data, position)
        examViewModel.clickNode.value = data as ExamCardNode
    }
}
