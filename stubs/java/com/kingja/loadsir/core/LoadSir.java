// Stand-in for LoadSir (com.kingja.loadsir:loadsir), which cannot be had here: only what the app calls.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the state pages registered at start-up and wraps target views in a LoadService.
 */
public class LoadSir {

    private static volatile LoadSir sDefault = new LoadSir(new Builder());

    private final Map<Class<? extends Callback>, Callback> callbacks;

    private LoadSir(Builder builder) {
        callbacks = builder.callbacks;
    }

    public static LoadSir getDefault() {
        return sDefault;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * Puts a LoadService in the target view's place; the content is shown first.
     */
    public LoadService register(Object target) {
        // Casts to View here; LoadSir also takes an Activity target.
        return new LoadService((android.view.View) target, callbacks);
    }

    public static class Builder {

        private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();

        public Builder addCallback(Callback callback) {
            callbacks.put(callback.getClass(), callback);
            return this;
        }

        /**
         * Makes these callbacks the default LoadSir's.
         */
        public void commit() {
            sDefault = new LoadSir(this);
        }
    }
}
