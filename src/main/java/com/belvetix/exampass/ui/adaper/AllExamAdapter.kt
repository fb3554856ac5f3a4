/*
 * Binds exam entries into list rows. For each row, convert turns the start, end and ranking times
 * into epoch milliseconds and passes them to getDesc. getDesc compares them with the current
 * clock, picks a label from the exam_array string array, and restyles the row through one of three
 * shape helpers. convert then sets the title and a server-supplied status color and HTML text.
 * LoadMoreModule brings in the quick adapter library's paging support.
 */
package com.belvetix.exampass.ui.adaper

import android.graphics.Color
import android.text.Html
import android.util.Log
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvetix.base.utils.DateUtils
import com.belvetix.exampass.R
import com.belvetix.repository.data.bean.exam.ExamData
import java.util.Date

class AllExamAdapter(
    layoutResId: Int,
    data: MutableList<ExamData.Data>? = null
) : BaseQuickAdapter<ExamData.Data, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: ExamData.Data) {

        val status = item.status

        // An empty time string becomes 0L, which getDesc then treats as a moment long past. For
        // example, an empty start_time always passes the "currentTime > startTime" test, and an
        // empty end_time marks the exam as past its deadline.
        val startTime = if(item.start_time.isNotEmpty()
            ) DateUtils.parseDate(
            item.start_time, "yyyy-MM-dd HH:mm:ss"
        )
            .time else 0L

        val endTime =
            if(item.end_time.isNotEmpty()
            ) DateUtils.parseDate(
                item.end_time,
                "yyyy-MM-dd HH:mm:ss"
            )
                .time else 0L

        val rankTime = if(item.ranking_exam_time.isNotEmpty()
            ) DateUtils.parseDate(
                item.ranking_exam_time,
                "yyyy-MM-dd HH:mm:ss"
            )
                .time else 0L

        helper.setText(R.id.tv_exam_id, getDesc(helper, status, startTime, endTime, rankTime))
            .setText(R.id.tv_exam_name, item.title.trim())

        Log.d("Adapter","color : ${item.color}")
        // A color string shorter than 7 characters, such as "#fff" or "", falls back to
        // orange_700. Any longer string goes to Color.parseColor, which throws
        // IllegalArgumentException if it cannot parse it.
        helper.setTextColor(R.id.tv_exam_status, if (item.color.isEmpty() || item.color.length < 7)  context.getColor(
            R.color.orange_700
        ) else Color.parseColor(item.color))
            .setText(R.id.tv_exam_status, Html.fromHtml(item.text).trim())
    }


    /**
     * Returns the row's description text and also restyles the row as a side effect, so every bind
     * must go through here. The checks run in a fixed order: status 0 first, then before start,
     * within the signup window, past the deadline, and finally the default.
     */
    private fun getDesc(
        helper: BaseViewHolder,
        status: Int,
        startTime: Long,
        endTime: Long,
        rankTime: Long
    ): String {

        var desc = ""

        val statusDesc = context.resources.getStringArray(R.array.exam_array)
        val currentTime = System.currentTimeMillis()
        when (status) {
            0 -> {//关闭考试
                // Status 0 shows the first label whatever the times are, and this is the only
                // branch that falls through to the final return of desc.
                desc = statusDesc[0]

                closeShape(helper)
            }
            else -> {
                // Example with start 09:00, end 12:00 and rank 11:00. At 10:00 the row is in the
                // signup window and shows label 3 with the rank time. At 11:30 it is before end
                // but not before rank, so it skips both inner branches and reaches the default. At
                // 12:30 it shows label 2.
                if (currentTime > startTime) {
                    if (currentTime < endTime && currentTime < rankTime) { //报名时间

                        rankTimeShape(helper)

                        // The label at index 3 must contain one format placeholder, which receives
                        // the ranking time.
                        return String.format(
                            statusDesc[3],
                            DateUtils.formatDate(Date(rankTime), "yyyy-MM-dd HH:mm:ss")
                        )
                    } else if (currentTime > endTime) {//截止报名时间

                        closeShape(helper)

                        return statusDesc[2]
                    }
                } else if (currentTime < startTime) {//未到开始时间
                    // Not started yet. Label 1 must contain one placeholder, which receives the
                    // start time. When currentTime equals startTime exactly, neither outer branch
                    // matches and the row gets the default label.
                    closeShape(helper)
                    return String.format(
                        statusDesc[1],
                        DateUtils.formatDate(Date(startTime), "yyyy-MM-dd HH:mm:ss")
                    )
                }

                // Reached whenever no earlier branch returned, including the gap between rankTime
                // and endTime and an exact tie with a bound.
                defaultShape(helper)
                return statusDesc[4]
            }
        }

        return desc
    }

    /**
     * 默认样式
     */
    private fun defaultShape(helper: BaseViewHolder) {
        // Each shape helper sets the same four properties: the badge background, the title color,
        // the container foreground and the container background. This matters because a recycled
        // row view keeps none of its previous style.
        helper.getView<TextView>(R.id.tv_exam_id)
            .setBackgroundResource(R.drawable.shape_exam_status)

        helper.getView<TextView>(R.id.tv_exam_name)
            .setTextColor(context.getColor(R.color.rank_text_color))

        // Only the default style keeps a foreground overlay; the other two shapes clear it with
        // null.
        helper.getView<ConstraintLayout>(R.id.cl_container).setForeground(context.getDrawable(R.drawable.shape_message))
        helper.getView<ConstraintLayout>(R.id.cl_container)
            .setBackgroundResource(R.mipmap.shape_while_bg)
    }

    /**
     * 报名中样式
     */
    private fun rankTimeShape(helper: BaseViewHolder) {
        helper.getView<TextView>(R.id.tv_exam_id)
            .setBackgroundResource(R.drawable.shape_exam_rank_time_status)

        helper.getView<TextView>(R.id.tv_exam_name)
            .setTextColor(context.getColor(R.color.rank_time_text_color))

        helper.getView<ConstraintLayout>(R.id.cl_container).setForeground(null)
        helper.getView<ConstraintLayout>(R.id.cl_container).setBackgroundResource(R.drawable.rank_time_bg)
    }

    /**
     *截止报名，未开始，已结束
     */
    private fun closeShape(helper: BaseViewHolder) {
        helper.getView<TextView>(R.id.tv_exam_id)
            .setBackgroundResource(R.drawable.shape_exam_close_status)

        helper.getView<TextView>(R.id.tv_exam_name)
            .setTextColor(context.getColor(R.color.close_text_color))

        helper.getView<ConstraintLayout>(R.id.cl_container).setForeground(null)
        helper.getView<ConstraintLayout>(R.id.cl_container).setBackgroundResource(R.drawable.close_bg)
    }
}
