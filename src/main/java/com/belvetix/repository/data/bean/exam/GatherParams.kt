package com.belvetix.repository.data.bean.exam

import com.xiangxue.network.beans.BaseResponse

/**
 * The wrong questions of one collection, grouped like an exam's parts.
 */
class GatherParams(val data: Data) : BaseResponse() {
    /**
     * exam keeps the server's order of the groups.
     */
    data class Data(
        val info: Info,
        val exam: LinkedHashMap<String, Exam>
    )

    /**
     * Gson fills these by field name, so each name must match its JSON key.
     */
    data class Info(
        val id: Int,
        val title: String
    )

    /**
     * questions is null for a group with no wrong questions left.
     */
    data class Exam(
        val id: Int,
        val title: String,
        val description: String,
        val questions: ArrayList<Question>?
    )

    /**
     * items uses the same item type as an exam's questions.
     */
    data class Question(
        val description: String,
        val items: ArrayList<ExamParams.ItemQuestion>
    )
}
