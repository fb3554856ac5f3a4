/*
 * Binds each exam record row for a paged list that supports load-more, filling the record number,
 * a colored HTML status label and an HTML title.
 */
package com.belvetix.exampass.ui.page

import android.graphics.Color
import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvetix.exampass.R
import com.belvetix.repository.data.bean.exam.RecordsData

class RecordsAdapter(layoutResId: Int, data: MutableList<RecordsData.Data>? = null):BaseQuickAdapter<RecordsData.Data, BaseViewHolder>(layoutResId, data),LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: RecordsData.Data) {
        var examIdFormat = context.getString(R.string.exam_id)
        // The exam_id string resource is a format pattern, and record_id is substituted into it.
        helper.setText(R.id.tv_exam_id, String.format(examIdFormat,item.record_id))
            // The status color string must be one that Color.parseColor accepts, such as
            // "#FF0000". Otherwise parseColor throws and binding the row fails.
            helper.setText(R.id.tv_exam_status, Html.fromHtml(item.status.text)).setTextColor(R.id.tv_exam_status,
                Color.parseColor(item.status.color)
            )
            helper.setText(R.id.tv_exam_name, Html.fromHtml(item.title))
    }
}
