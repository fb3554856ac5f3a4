/*
 * Registration reply under BaseResponse, carrying the account, a token and a url string.
 */
package com.belvetix.repository.data.bean.login

import com.xiangxue.network.beans.BaseResponse

data class RegistResponse(val data:Data): BaseResponse() {
    data class Data(
            val account:String,
            val token:String,
            val url:String
    )
}
