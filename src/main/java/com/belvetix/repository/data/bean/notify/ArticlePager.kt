/*
 * Response with the same fields as Article.DataBean, but data holds a single record, not a list.
 */
package com.belvetix.repository.data.bean.notify

import com.xiangxue.network.beans.BaseResponse

data class ArticlePager(val data: DataBean): BaseResponse() {
    /**
     * This DataBean is a separate class from Article.DataBean, so values of one can't be passed as
     * the other.
     */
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
