/*
 * Wraps a login reply in BaseResponse, carrying the account name and its token.
 */
package com.belvetix.repository.data.bean.login

import com.xiangxue.network.beans.BaseResponse

data class LoginResponse(val data:Data): BaseResponse() {
    data class Data(
            val account:String,
            val token:String
    )
}
