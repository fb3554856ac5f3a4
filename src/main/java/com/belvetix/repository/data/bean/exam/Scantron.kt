/*
 * Holds nullable v and d with non-null defaults, plus three status constants exposed through
 * getter functions.
 */
package com.belvetix.repository.data.bean.exam

class Scantron(
    var v: String? = "",
    var d: Int? = 0
) {

    companion object {

        const val ANSWER_STATUS = 0
        /**
         * Status codes 0, 1 and 2 must stay distinct.
         */
        const val DOUBT_STATUS = 1
        const val NO_ANSWER_STATUS = 2

        /**
         * Each getter returns its matching constant unchanged.
         */
        fun getNO_ANSWER_STATUS(): Int {
            return NO_ANSWER_STATUS
        }

        fun getDOUBT_STATUS(): Int {
            return DOUBT_STATUS
        }

        fun getANSWER_STATUS(): Int {
            return ANSWER_STATUS
        }
    }

}
