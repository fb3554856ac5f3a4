package com.belvetix.repository.data.bean.user

import com.xiangxue.network.beans.BaseResponse

/**
 * Every field of Data is nullable; readers must handle a missing value.
 */
class UserData(val data: Data) : BaseResponse() {
    /**
     * avatar is a path relative to the image host; mobile has 11 digits.
     */
    data class Data(
        val avatar: String?,
        val nickname: String?,
        val realname: String?,
        val mobile: String?,
        val home: String?
    )
}
