/*
 * Binds one question cell of the exam card in two modes and forwards taps to
 * examViewModel.clickNode. When the node carries mRecordParamsItems, the cell shows a result: the
 * colour follows isCorrect, with a separate shade when the question was also marked doubtful.
 * Otherwise it shows the live answering state, colouring the circle by the three Scantron
 * statuses.
 */
package com.belvetix.exampass.ui.adaper.examcard.provider

import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.status.ExamViewModel
import com.belvetix.exampass.data.bean.ExamCardNode
import com.belvetix.exampass.ui.view.CardExamSubjectView
import com.belvetix.repository.data.bean.exam.Scantron

class SubjectNodeProvider(
    val examViewModel: ExamViewModel,
    override val itemViewType: Int = 1,
    override val layoutId: Int = R.layout.item_exam_card_subject
) : BaseNodeProvider() {

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        data as ExamCardNode
        // mIndex is the default label; the exam branch below may replace it with item_index.
        helper.setText(R.id.tv_subject_number, "${data.mIndex}")
        val subjectView = helper.getView<CardExamSubjectView>(R.id.tv_subject_number)
        // Result mode: a correct answer gives green_400 if doubtful and blue400 otherwise, and a
        // wrong answer gives error_and_doubt if doubtful and error otherwise.
        if (data.mRecordParamsItems != null) {
            if (data.isCorrect) {
                if (data.mStatus == Scantron.DOUBT_STATUS) {
                    subjectView.mCircularColor = context.getColor(R.color.green_400)
                } else {
                    subjectView.mCircularColor = context.getColor(R.color.blue400)
                }
            } else {
                if (data.mStatus == Scantron.DOUBT_STATUS) {
                    subjectView.mCircularColor = context.getColor(R.color.error_and_doubt)
                } else {
                    subjectView.mCircularColor = context.getColor(R.color.error)
                }
            }
        } else {
            // The !! throws when a node has neither record items nor an exam question.
            val examQuestion = data.mExamParamsItemsQuestion!!
            // Only a positive item_index replaces the label: mIndex 3 with item_index 7 shows 7,
            // while item_index 0 leaves it at 3.
            if (examQuestion.item_index > 0) helper.setText(
                R.id.tv_subject_number,
                "${examQuestion.item_index}"
            )
            // A status outside these three leaves the circle colour unchanged.
            if (data.mStatus == Scantron.NO_ANSWER_STATUS) {
                subjectView.mCircularColor = context.getColor(R.color.red400)
            } else if (data.mStatus == Scantron.ANSWER_STATUS) {
                subjectView.mCircularColor = Color.GRAY
            } else if (data.mStatus == Scantron.DOUBT_STATUS) {
                subjectView.mCircularColor = context.getColor(R.color.amber_600)
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        super.onClick(helper, view, data, position)
        examViewModel.clickNode.value = data as ExamCardNode
    }
}
