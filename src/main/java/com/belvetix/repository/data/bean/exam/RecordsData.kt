/*
 * Response type carrying a list of record entries; each entry holds exam and record ids, score,
 * errors, timing values and a nested Status.
 */
package com.belvetix.repository.data.bean.exam

import com.xiangxue.network.beans.BaseResponse

class RecordsData(val data: ArrayList<Data>) : BaseResponse() {
    data class Data(
        val id: Int,
        val color: String,
        val correct: String,
        val status: Status,
        val exam_id: Int,
        val ranked: Int,
        val text: String,
        val url: String,
        val record_id: Int,
        val score: Int,
        val record_status: Int,
        val solution: Int,
        val title: String,
        val errors: Int,
        val time: Long,
        val ranking_exam_time: String,
        val start_time: String,
        val end_time: String
    )

    /**
     * Status repeats the color and text pair also found on each entry.
     */
    data class Status(
        val color: String,
        val text: String
    )
}
