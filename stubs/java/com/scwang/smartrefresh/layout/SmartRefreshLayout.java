// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout (1.x not served by any registry):
// a plain container; autoRefresh() does what a pull does. It draws no header and never loads more,
// so the header and load-more setters have no effect.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private boolean refreshing;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshHeader(RefreshHeader header) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    }

    public void setEnableLoadMore(boolean enabled) {
    }

    public void setNoMoreData(boolean noMoreData) {
    }

    /** Starts a refresh as a pull would: false when one is already running. */
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        refreshing = true;
        if (refreshListener != null) {
            // Called at once here; the library calls it after its header animation.
            refreshListener.onRefresh(this);
        }
        return true;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
    }
}
