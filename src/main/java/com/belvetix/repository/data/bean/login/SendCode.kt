/*
 * Reply under BaseResponse whose data holds just one integer, time.
 */
package com.belvetix.repository.data.bean.login

import com.xiangxue.network.beans.BaseResponse

data class SendCode(val data:Data): BaseResponse() {
    data class Data(
            val time:Int
    )
}
