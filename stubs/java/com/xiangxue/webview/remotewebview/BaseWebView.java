// Stand-in for com.xiangxue.webview.remotewebview.BaseWebView of the xiangxue webview library (not served by any registry).
package com.xiangxue.webview.remotewebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows an HTML string. */
    public void setContent(String html) {
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
