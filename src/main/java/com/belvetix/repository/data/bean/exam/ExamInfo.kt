/*
 * Models a response extending BaseResponse that wraps one Data summary, with its counts held as
 * Int and its average as a Float.
 */
package com.belvetix.repository.data.bean.exam

import com.xiangxue.network.beans.BaseResponse

/**
 * 测验或考试信息中总览
 */
class ExamInfo(val data: Data) : BaseResponse() {
    data class Data(
        val id: Int,
        val average: Float,
        val exams: Int,
        val missed: Int,
        val occupy: Int,
        val records: Int,
        val remark: String,
        val teacher: String,
        val title: String
    )
}
