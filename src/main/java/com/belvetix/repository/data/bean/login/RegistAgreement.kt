/*
 * Holds a registration agreement inside BaseResponse: its title, content, description and
 * push_time, all as strings.
 */
package com.belvetix.repository.data.bean.login

import com.xiangxue.network.beans.BaseResponse

data class RegistAgreement(val data:Data): BaseResponse() {
    data class Data(
            val title:String,
            val content:String,
            val description:String,
            val push_time:String
    )
}
