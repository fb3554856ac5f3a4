/*
 * Models a response carrying one exam score record, adding a single Data payload to what
 * BaseResponse holds.
 */
package com.belvetix.repository.data.bean.exam

import com.xiangxue.network.beans.BaseResponse

/**
 * data has no default, so building a ScoreDesc needs a Data.
 */
class ScoreDesc (
    val data: Data
) : BaseResponse() {
    /**
     * All fields are non-null with no defaults; times, rankings and correct stay strings, and
     * start_time and starttime are distinct fields.
     */
    data class Data(
        val id: Int,
        val exam_id: Int,
        val record_id: Int,
        val subject_id: Int,
        val exam_status: String,
        val category_id: Int,
        val class_id: Int,
        val duration: Int,
        val item_quantity: Int,
        val question_quantity: Int,
        val ready: Int,
        val reexam: Int,
        val submit: Int,
        val correct: String,
        val ranked: Int,
        val score: Int,
        val ranking_exam: String,
        val ranking_paper: String,
        val ranking_exam_time: String,
        val category_title: String,
        val exam_title: String,
        val explain_after: String,
        val subject_title: String,
        val class_title: String,
        val start_time: String,
        val starttime: String,
        val submittime: String,
        val end_time: String,
        val remark: String,

        val consum:String,
        val title:String,
        val status:Int

    )
}
