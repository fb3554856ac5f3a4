/*
 * Base ViewModel that gives subclasses a null-or-create helper for lazily built LiveData.
 */
package com.belvetix.repository.bridge

import androidx.lifecycle.ViewModel

open class BaseKotlinViewModel : ViewModel() {

    //一种更优雅的延迟加载liveData的方式
    protected fun <T> T?.getLiveData(liveData : () -> T) : T{
        // The result is not stored, so callers must assign it to keep the instance.
        return this ?: liveData()
    }

}
