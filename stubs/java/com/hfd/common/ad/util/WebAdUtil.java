/*
 * Stand-in for the maker's web promotion wrapper (com.hfd.common.ad.util.WebAdUtil): it only loads the
 * promotion link into the given WebView.
 */
package com.hfd.common.ad.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.webkit.WebView;

public class WebAdUtil {
    private static final WebAdUtil instance = new WebAdUtil();

    public static WebAdUtil getInstance() {
        return instance;
    }

    public void initWebView(WebView webView, Context context, DisplayMetrics displayMetrics, String link, String appId, String channel, String webViewUrl) {
        webView.loadUrl(link);
    }
}
