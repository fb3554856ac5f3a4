/*
 * Hands out one shared MutableLiveData per string key, creating it under a lock on first request
 * and casting it to the caller's type.
 */
package com.belvetix.base.bridge.callback

import androidx.lifecycle.MutableLiveData

import java.util.HashMap

object LiveDataBusK {
    private val bus: MutableMap<String, MutableLiveData<Any>> = HashMap()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> {
        return bus.getOrPut(key) { MutableLiveData() } as MutableLiveData<T>
    }
}
