/*
 * Reads screen size from the display metrics of the Context it is given.
 */
package com.belvetix.base.utils;

import android.content.Context;

public class ScreenUtil {

    /**
     * The screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
