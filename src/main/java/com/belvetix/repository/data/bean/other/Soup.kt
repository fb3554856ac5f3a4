package com.belvetix.repository.data.bean.other

import com.xiangxue.network.beans.BaseResponse

/**
 * The daily sentence shown on the home page.
 */
class Soup(val data: Data) : BaseResponse() {
    /**
     * content may be null, so the home page must handle a missing sentence.
     */
    data class Data(val content: String?)
}
