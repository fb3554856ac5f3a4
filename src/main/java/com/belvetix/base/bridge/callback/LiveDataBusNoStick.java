package com.belvetix.base.bridge.callback;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Non-sticky event bus: one key always gives the same live data, and an observer only gets the
 * values set after it subscribed.
 */
public class LiveDataBusNoStick {

    private static final LiveDataBusNoStick S_BUS = new LiveDataBusNoStick();

    /**
     * Channels are only ever added, so a key keeps the same live data for the life of the process.
     */
    private final Map<String, UnStackLiveData<Object>> bus = new HashMap<>();

    public static LiveDataBusNoStick getInstance() {
        return S_BUS;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        if (!bus.containsKey(key)) {
            bus.put(key, new UnStackLiveData<>());
        }
        // Callers on one key must agree on the type; the cast checks nothing.
        return (MutableLiveData<T>) bus.get(key);
    }
}
