/*
 * Holds two observable boolean flags, one for expand state and one for data state.
 */
package com.belvetix.exampass.bridge.status

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainStatusViewModel : ViewModel() {
    val expandStatus = MutableLiveData<Boolean>()
    val dataStatus = MutableLiveData<Boolean>()
}
