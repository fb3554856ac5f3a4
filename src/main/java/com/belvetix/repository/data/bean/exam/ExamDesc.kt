/*
 * Models a response extending BaseResponse that wraps a single Data record of exam details, with
 * Data nesting a Status made of color and text strings.
 */
package com.belvetix.repository.data.bean.exam

import com.xiangxue.network.beans.BaseResponse

class ExamDesc(
    val data: Data
) : BaseResponse() {
    /**
     * All fields are non-null vals, so instances are immutable, and the generated equality
     * compares every field.
     */
    data class Data(
        val id: Int,
        val subject_id: Int,
        val category_id: Int,
        val class_id: Int,
        val record_id: Int,
        val duration: Int,
        val item_quantity: Int,
        val question_quantity: Int,
        val ready: Int,
        val reexam: Int,
        val submit: Int,
        val wait: Int,
        val count: Int,
        val category_title: String,
        val explain_before: String,
        val subject_title: String,
        val class_title: String,
        val start_time: String,
        val end_time: String,
        val remark: String,
        val title: String,
        val status: Status
    )

    data class Status(
        val color: String,
        val text: String
    )
}
