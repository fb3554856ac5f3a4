/*
 * Converts a dp length to whole pixels: it scales by screen density, and the added 0.5 rounds to
 * the nearest pixel.
 */
package com.belvetix.repository.ui.dialog;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
