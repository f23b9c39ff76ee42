/*
 * A WebView that keeps following links inside itself and lays a thin horizontal progress bar over
 * its top edge while a page loads. The chrome client's progress, 0 to 100, drives the bar, and
 * showBar decides whether it may appear.
 */
package com.teldatro.framework.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.teldatro.framework.util.DensityUtils;

/**
 * 带加载进度条的WebView
 * <p>
 * Links open inside the view. While a page loads, a thin progress bar runs along the top, unless
 * the bar is turned off.
 */
public class XWebView extends WebView {

    private ProgressBar progressBar;
    private boolean showBar = true;

    public XWebView(Context context) {
        super(context);
        init(context);
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        // Absolute layout params, 3dp high at x 0 and y 0, place the bar over the top of the page.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 3), 0, 0));

        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation in this view instead of
                // handing it elsewhere.
                view.loadUrl(url);
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100, the end of a load, and whenever showBar is false.
                progressBar.setVisibility(showBar && newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setShowBar(boolean showBar) {
        this.showBar = showBar;
        if (!showBar) {
            progressBar.setVisibility(GONE);
        }
    }

    public void loadPage(String url) {
        loadUrl(url);
    }
}
