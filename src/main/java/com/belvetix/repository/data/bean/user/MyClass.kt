package com.belvetix.repository.data.bean.user

import com.xiangxue.network.beans.BaseResponse

/**
 * One page of the user's classes.
 */
class MyClass(val data: ArrayList<DataBean>) : BaseResponse() {
    /**
     * create_time is "yyyy-MM-dd HH:mm:ss"; exams and practices are counts.
     */
    data class DataBean(
        val id: Int,
        val title: String,
        val create_time: String,
        val exams: Int,
        val practices: Int
    )
}
