package com.belvetix.base.utils;

import android.content.Context;

/**
 * Fling helper for nested scrolling layouts; they only create it.
 */
public class FlingHelper {

    /**
     * The context is not kept, and the object holds no state.
     */
    public FlingHelper(Context context) {
    }
}
