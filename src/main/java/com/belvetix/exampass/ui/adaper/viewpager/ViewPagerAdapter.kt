/*
 * Serves a fixed list of fragments to a view pager, one page per list entry, and by default
 * resumes only the page on screen.
 */
package com.belvetix.exampass.ui.adaper.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ViewPagerAdapter : FragmentPagerAdapter {

    var data: ArrayList<Fragment>? = null

    constructor(fm: FragmentManager, data: ArrayList<Fragment>) : this(
        fm,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
        this.data = data
    }

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior)

    override fun getItem(position: Int): Fragment {
        // Needs data to be set and position to be below its size; the behavior-only constructor
        // leaves data null, and getCount then reports 0 pages.
        return data!![position]
    }

    override fun getCount(): Int {
        return data?.size ?: 0
    }
}
