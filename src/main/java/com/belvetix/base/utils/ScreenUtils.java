/*
 * Reads display density from the system Resources, so no Context is needed.
 */
package com.belvetix.base.utils;

import android.content.res.Resources;

/**
 * Screen figures that need no Context.
 */
public class ScreenUtils {

    /**
     * The dp-to-px scale; for example, 2.0 means 1dp is 2px.
     */
    public static float getScreenDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }
}
