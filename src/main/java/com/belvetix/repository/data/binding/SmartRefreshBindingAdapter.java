/*
 * Data-binding adapters that set up a SmartRefreshLayout's header, footer and listeners, and turn
 * bound values into refresh and load-more completion calls. Because requireAll is false, any
 * attribute left out of a layout arrives as null. Two loadmoreState adapters share one attribute
 * name, and data binding picks one by the type of the bound expression, Integer or boolean.
 */
package com.belvetix.repository.data.binding;

import androidx.databinding.BindingAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 设置两个listener，一个是刷新的listener，一个是加载的listener
 */
public class SmartRefreshBindingAdapter {

    //<editor-fold desc="下拉刷新监听,  上拉加载监听">
    @BindingAdapter(value = {"headerView", "footerView", "refreshListener", "loadMoreListener"}, requireAll = false)
    public static void setSmartRefresh(SmartRefreshLayout smartRefresh, RefreshHeader headerView, RefreshFooter footerView, OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        // The refresh listener is attached only when a header is also bound; a listener bound
        // without a header is ignored.
        if (headerView != null) {
            //设置刷新头部
            smartRefresh.setRefreshHeader(headerView);
            if (refreshListener != null) smartRefresh.setOnRefreshListener(refreshListener);
        }
        // Without a footer, load-more is turned off and marked as having no more data, and any
        // bound load-more listener is dropped.
        if (footerView == null) {
            smartRefresh.setEnableLoadMore(false);
            smartRefresh.setNoMoreData(true);
        } else {
            if (loadMoreListener != null) smartRefresh.setOnLoadMoreListener(loadMoreListener);
        }
    }
    //</editor-fold>

    //<editor-fold desc="下拉刷新状态 refreshState">
    @BindingAdapter(value = {"refreshState"})
    public static void refreshState(SmartRefreshLayout smartRefreshLayout, Integer nextEvent) {
        if (nextEvent == null) return;
        // Only the value 2 ends the refresh. Any other value, such as 0 or 1, leaves the layout as
        // it is.
        if (2 == nextEvent) {
            smartRefreshLayout.finishRefresh();
        }
    }
    //</editor-fold>

    //<editor-fold desc="上拉加载完成变化处理">
    @BindingAdapter("loadmoreState")
    public static void loadmoreState(SmartRefreshLayout smartRefreshLayout, Integer nextEvent) {
        if (nextEvent == null) return;
        if (2 == nextEvent) {
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * This boolean overload sets the no-more-data state instead of finishing a load.
     */
    @BindingAdapter("loadmoreState")
    public static void loadmoreState(SmartRefreshLayout smartRefreshLayout, boolean isNoMoreData) {
        smartRefreshLayout.setNoMoreData(isNoMoreData);
    }
    //</editor-fold>

}
