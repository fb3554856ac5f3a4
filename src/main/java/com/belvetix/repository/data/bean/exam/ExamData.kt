/*
 * Response bean extending BaseResponse whose data list holds exam rows mixing question and record
 * fields.
 */
package com.belvetix.repository.data.bean.exam

import com.xiangxue.network.beans.BaseResponse

class ExamData(val data: ArrayList<Data>): BaseResponse()
{
    /**
     * Only color, status and text are var, so only they can change after construction, while every
     * other field is read-only.
     */
    data class Data(
        val id: Int,
        var color: String,
        val correct: String,
        var status: Int,
        //不能为空
        var text: String,
        val url: String,

        val record_time: String,
        val record_id: Int,
        val record_status: Int,
        val solution: Int,
        val progress: Float,
        val title: String,
        val errors: Int,
        val ranking_exam_time: String,
        val start_time: String,
        val end_time: String
    )
}
