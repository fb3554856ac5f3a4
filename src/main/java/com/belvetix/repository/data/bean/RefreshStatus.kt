/*
 * Integer refresh-state constants 0, 1 and 2, held in a companion object.
 */
package com.belvetix.repository.data.bean

class RefreshStatus {

    companion object{

        //正在刷新
        val REFRESHING = 0
        //刷新完成
        var REFRESH_FINISH = 1
            /**
             * Outside code can read this but not reassign it.
             */
            private set

        var REFRESH = 2
            private set
    }

}
