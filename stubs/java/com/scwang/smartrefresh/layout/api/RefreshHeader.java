// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshHeader (1.x not served by any registry).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
