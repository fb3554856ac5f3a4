/*
 * Supplies the load-more footer for the list adapter from the my_load_more_quick_view layout,
 * handing back one child view for each state: loading, complete, end and failed.
 */
package com.belvetix.exampass.ui.view

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvetix.exampass.R

class MyLoadMoreView():BaseLoadMoreView() {
    /**
     * The state getters below look up their views by id inside this inflated root, so the layout
     * must contain all four ids.
     */
    override fun getRootView(parent: ViewGroup): View =
            parent.getItemView(R.layout.my_load_more_quick_view)

    override fun getLoadingView(holder: BaseViewHolder): View =
            holder.getView(R.id.load_more_loading_view)

    override fun getLoadComplete(holder: BaseViewHolder): View =
            holder.getView(R.id.load_more_load_complete_view)

    override fun getLoadEndView(holder: BaseViewHolder): View =
            holder.getView(R.id.load_more_load_end_view)

    override fun getLoadFailView(holder: BaseViewHolder): View =
            holder.getView(R.id.load_more_load_fail_view)

}
