/*
 * Overrides the base fragment's load-more setup so the adapter's load-more module is switched off.
 * Auto-loading, loading on a page that is not full, and end clicks are disabled, but the listener
 * is still registered.
 */
package com.belvetix.exampass.ui.page.base

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.belvetix.repository.ui.base.BaseFragment

class LoadMoreFragment: BaseFragment() {
    override fun setAdapterLoadMore(
        view: RecyclerView?,
        adapter: BaseQuickAdapter<*, *>,
        loadMoreListener: OnLoadMoreListener?
    ) {
        // The !! throws if the adapter has no load-more module.
        adapter.loadMoreModule!!.run {
            isEnableLoadMore = false
            isAutoLoadMore = false
            isEnableLoadMoreIfNotFullPage = false
            enableLoadMoreEndClick = false
            isLoading
            preLoadNumber = 1
            setOnLoadMoreListener(loadMoreListener)
        }
    }
}
