/*
 * Holds one observable Practices value, created on first access of the property.
 */
package com.belvetix.exampass.bridge.status

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.belvetix.repository.data.bean.exam.Practices

class PracticesViewModel : ViewModel() {

    val practicesLiveData: MutableLiveData<Practices> by lazy {
        MutableLiveData<Practices>();
    }
}
