/*
 * Shows a web page in an XWebView under the toolbar, with the URL, the title and a hide-bar flag
 * taken from the intent extras. onCreate reads those extras before the base onCreate runs.
 * initView sets the view's bar from the flag, and initData sets the title and loads the URL.
 * onResume and onPause report the page start and end to analytics under TAG.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.widgets.XWebView;
import com.umeng.analytics.MobclickAgent;

/**
 * WebView
 */
public class WebActivity extends ToolbarActivity
{
    public static final String TAG = WebActivity.class.getSimpleName();

    public static final String EXTRA_URL = "INTENT_URL_TAG";
    public static final String EXTRA_TITLE = "INTENT_TITLE_TAG";
    public static final String EXTRA_NO_BAR = "INTENT_NO_BAR_TAG";
    private static final int REQUEST_CODE = 100;

    @ViewInject(R.id.web_webview)
    private XWebView webView;
    /**
     * All three keep these defaults when the intent has no extras, and an absent boolean key also
     * reads as false.
     */
    private String url = null;
    private String title = null;
    private boolean noBar = false;

    @Override
    public boolean shouldShowCustomTitle()
    {
        return true;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_web;
    }

    @Override
    public boolean showBackNavigation()
    {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            url = bundle.getString(EXTRA_URL);
            title = bundle.getString(EXTRA_TITLE);
            noBar = bundle.getBoolean(EXTRA_NO_BAR);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    protected void onHandleMessage(Message msg)
    {

    }

    @Override
    protected void initView()
    {
        // The flag is inverted: noBar true hides the view's bar, and the default false shows it.
        webView.setShowBar(!noBar);
    }

    @Override
    protected void initData()
    {
        // A null or empty title leaves whatever title the toolbar already has.
        if (title != null && !TextUtils.isEmpty(title))
        {
            setTitle(title);
        }
        webView.loadPage(url);

    }

    @Override
    public void initListeners()
    {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType flag)
    {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
