/*
 * Response type carrying one Data value built from RecordParams parts.
 */
package com.belvetix.repository.data.bean.exam

import com.xiangxue.network.beans.BaseResponse

class RecordParamsStep(val data: Data) : BaseResponse() {
    /**
     * Items map an Int to an Int-keyed ItemQuestion map; scantron values are untyped.
     */
    data class Data(
        val info: RecordParams.Info,
        val exam: ArrayList<RecordParams.Exam>,
        val items: HashMap<Int, HashMap<Int, RecordParams.ItemQuestion>>,
        val record: RecordParams.Record,
        val scantron: HashMap<String, Any>
    )
}
