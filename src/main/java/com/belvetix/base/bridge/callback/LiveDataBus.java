package com.belvetix.base.bridge.callback;

import androidx.lifecycle.MutableLiveData;

/**
 * Sticky event bus: one key always gives the same live data, which keeps its last value for new
 * observers. The channels are held by LiveDataBusK.
 */
public class LiveDataBus {

    /**
     * One instance for the process; it keeps no state of its own.
     */
    private static final LiveDataBus S_BUS = new LiveDataBus();

    public static LiveDataBus getInstance() {
        return S_BUS;
    }

    public <T> MutableLiveData<T> with(String key, Class<T> type) {
        return LiveDataBusK.INSTANCE.with(key, type);
    }
}
