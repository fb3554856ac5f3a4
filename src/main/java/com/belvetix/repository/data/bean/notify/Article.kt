/*
 * Response whose data is a list of DataBean records, each an article with id, type, title,
 * description, content and two times.
 */
package com.belvetix.repository.data.bean.notify

import com.xiangxue.network.beans.BaseResponse

import java.util.ArrayList

/**
 * push_time and update_time are kept as plain strings here, not parsed.
 */
data class Article(val data: ArrayList<DataBean>): BaseResponse() {
    data class DataBean(
            val id: Int,
            val description: String,
            val push_time: String,
            val title: String,
            val type: Int,
            val content: String,
            val update_time: String
    )
}
