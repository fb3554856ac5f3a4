package com.belvetix.exampass.ui.view

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager

object ViewPagerEdgeEffect {

    /**
     * Turns off the glow a ViewPager draws when it is pulled past its first or last page.
     */
    @JvmStatic
    fun fixViewPager(context: Context, viewPager: ViewPager) {
        // Applies to every edge and stays set until changed.
        viewPager.overScrollMode = View.OVER_SCROLL_NEVER
    }
}
