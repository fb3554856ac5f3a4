/*
 * Binds exam entries as error-summary rows. The id and the error count are each formatted through
 * a string resource, and the count is shown in red next to the raw title. All three views are set
 * on every bind, so a recycled row never shows values left from another entry.
 */
package com.belvetix.exampass.ui.adaper

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvetix.exampass.R
import com.belvetix.repository.data.bean.exam.ExamData

class GatherAdapter(
    layoutResId: Int,
    data: MutableList<ExamData.Data>? = null
) : BaseQuickAdapter<ExamData.Data, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: ExamData.Data) {
        helper.setText(
            R.id.tv_exam_id,
            String.format(context.getString(R.string.exam_id), item.id)
        )
            .setText(
                R.id.tv_exam_status,
                String.format(context.getString(R.string.error_count), item.errors)
            )
            .setTextColor(R.id.tv_exam_status, Color.RED)
            .setText(
                R.id.tv_exam_name,
                item.title
            )
    }
}
