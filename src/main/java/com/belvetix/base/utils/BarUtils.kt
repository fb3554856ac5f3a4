/*
 * Reads the pixel height of the system status bar or navigation bar from the platform's own
 * dimension resources, which it looks up by name at run time.
 */
package com.belvetix.base.utils

import android.content.Context

class BarUtils {
    companion object {
        fun getStatusBarHeight(context: Context): Int {
            return getBarHeight(context, "status_bar_height")
        }

        fun getNavigationBarHeight(context: Context): Int {
            return getBarHeight(context, "navigation_bar_height")
        }

        fun getBarHeight(context: Context, name: String): Int {
            val resources = context.resources
            // A name with no matching platform dimen gives identifier 0, and getDimensionPixelSize
            // then throws Resources.NotFoundException.
            return resources.getDimensionPixelSize(resources.getIdentifier(name, "dimen", "android"))
        }
    }
}
