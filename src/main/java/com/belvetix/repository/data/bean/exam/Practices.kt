/*
 * Wraps practice statistics in a response type extending BaseResponse.
 */
package com.belvetix.repository.data.bean.exam

import com.xiangxue.network.beans.BaseResponse

/**
 * As a data class, the generated equals and copy consider only data, not any BaseResponse state.
 */
data class Practices(
    val data: Data
) : BaseResponse() {
    data class Data(
        val all_correct_scale: Float,
        val all_corrects: Int,
        val all_times: Int,
        val examinee_all: Int,
        val examinee_correct_scale: Float,
        val examinee_corrects: Int,
        val result: Boolean
    )
}
