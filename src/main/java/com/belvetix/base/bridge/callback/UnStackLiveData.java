package com.belvetix.base.bridge.callback;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * A live data that does not replay: an observer gets only the values set after it subscribed.
 * getValue() still returns the last value at once.
 */
public class UnStackLiveData<T> extends MutableLiveData<T> {

    /**
     * Counts every value set, so each observer can skip the ones set before it subscribed.
     */
    private int mVersion = 0;

    @Override
    public void setValue(T value) {
        // Counted before super.setValue, because that call dispatches at once and each wrapper
        // compares against mVersion.
        mVersion++;
        super.setValue(value);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, skipEarlier(observer));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(skipEarlier(observer));
    }

    private Observer<T> skipEarlier(Observer<? super T> observer) {
        // Example: after 2 values, mVersion is 2. An observer added now ignores the replay of
        // value 2 and gets value 3, since 3 > 2.
        final int subscribedAt = mVersion;
        return value -> {
            if (mVersion > subscribedAt) {
                observer.onChanged(value);
            }
        };
    }
}
