/*
 * Sets up one WebView from the intent: a title if one is given, and a URL that is either taken
 * whole or assembled by buildModuleUrl. The settings turn on JavaScript and DOM storage and turn
 * off caching. The WebViewClient and WebChromeClient drive the progress bar, the title and file
 * uploads, and the file chooser shares the filePathCallback field with onActivityResult, which
 * answers the page and clears it. Back first walks the WebView history, and onDestroy destroys the
 * WebView.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.LanguageUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.PreferenceHelper;

/**
 * The web-based modules (reports, hot zones, customer flow, scores ...). WEBVIEW_TYPE -1 opens the
 * address in WEBVIEW_URL; any other type opens the server's web module page with the type, the
 * record id (INTENT_ID_TAG), the message type ("type"), the user's token, language and web version
 * as parameters. The title is INTENT_TITLE_TAG, or the page's own title. Pages may ask for a file
 * to upload, which is picked from the device.
 */
public class UpLoadWebActivity extends ToolbarActivity {

    /**
     * Extra key for the type: either TYPE_URL, or a module type that is added to the page address.
     */
    public static final String WEBVIEW_TYPE_KEY = "WEBVIEW_TYPE";
    public static final String WEBVIEW_URL_KEY = "WEBVIEW_URL";
    public static final String INTENT_ID_KEY = "INTENT_ID_TAG";
    public static final String INTENT_TITLE_KEY = "INTENT_TITLE_TAG";
    public static final String MESSAGE_TYPE_KEY = "type";

    /**
     * Also the default type, so an intent without WEBVIEW_TYPE loads the WEBVIEW_URL address.
     */
    public static final int TYPE_URL = -1;

    /**
     * Request code that lets onActivityResult tell the file-pick result apart from other results.
     */
    private static final int REQUEST_FILE_CHOOSER = 0x501;

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * The page's pending upload callback. It is set when the page opens a chooser, answered and
     * cleared once the result comes back, and null while no chooser is open.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Set once an intent title is shown, so page titles no longer replace it.
     */
    private boolean hasTitle = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_toolbar;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.web_pro_webview);
        progressBar = (ProgressBar) findViewById(R.id.web_pro_progress);
        // These views are optional in the shared layout, and each is hidden only if it is present.
        View commit = findViewById(R.id.action_commit);
        if (commit != null) {
            commit.setVisibility(View.GONE);
        }
        View stateView = findViewById(R.id.web_pro_stateview);
        if (stateView != null) {
            stateView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        int webViewType = intent.getIntExtra(WEBVIEW_TYPE_KEY, TYPE_URL);
        String title = intent.getStringExtra(INTENT_TITLE_KEY);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            hasTitle = true;
        }

        String url;
        if (webViewType == TYPE_URL) {
            url = intent.getStringExtra(WEBVIEW_URL_KEY);
        } else {
            // Missing id or message type extras arrive as -1, which buildModuleUrl leaves out of
            // the address.
            url = buildModuleUrl(webViewType, intent.getIntExtra(INTENT_ID_KEY, -1), intent.getIntExtra(MESSAGE_TYPE_KEY, -1));
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Caching is off, so every load fetches the page from the network again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Mail and phone links go to the system; every other link stays in this page.
                if (url != null && (url.startsWith("mailto:") || url.startsWith("tel:"))) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Returning true tells the WebView the link was handled; if no app can open
                    // it, the error is only printed and nothing loads.
                    return true;
                }
                // Returning false lets the WebView load the link itself.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is shown in onPageStarted and hidden in onPageFinished; this callback
                // only moves its value.
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // An empty page title leaves the current title in place.
                if (!hasTitle && !TextUtils.isEmpty(pageTitle)) {
                    setTitle(pageTitle);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A chooser still open from before is answered with nothing.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                // Only the latest callback is kept, and returning true tells the WebView the
                // answer will come later, through onActivityResult.
                filePathCallback = callback;
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                // The accept types in params are not read, so any kind of file can be picked.
                pick.setType("*/*");
                startActivityForResult(Intent.createChooser(pick, null), REQUEST_FILE_CHOOSER);
                return true;
            }
        });
        // With no URL, for example when WEBVIEW_URL is missing for TYPE_URL, the WebView stays
        // blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * The web module page of the server, e.g. for type 6 and shop 12:
     * "http://host/webview/module/index.html?type=6&id=12&token=...&lang=en&version=...".
     */
    private String buildModuleUrl(int webViewType, int id, int messageType) {
        String server = ApiConfig.getInstance().getBaseUrl().replace("service/", "");
        StringBuilder builder = new StringBuilder(server).append("webview/module/index.html?type=").append(webViewType);
        // Each optional parameter is added only when it differs from -1. For example, type 6, id
        // 12 and message type -1 give type=6&id=12 with no messageType.
        if (id != -1) {
            builder.append("&id=").append(id);
        }
        if (messageType != -1) {
            builder.append("&messageType=").append(messageType);
        }
        User user = getCurrentUser();
        // Without a user or a token, the page is requested with no token parameter.
        if (user != null && user.getToken() != null) {
            builder.append("&token=").append(user.getToken());
        }
        builder.append("&lang=").append(LanguageUtils.getLanguageCode(this));
        // The cast expects WEBVIEW_VERSION to be stored as a String.
        String version = (String) PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(this, "WEBVIEW_VERSION", "");
        // Without a stored version, the current time in milliseconds is sent, so the address
        // changes on every load.
        builder.append("&version=").append(StringUtils.isEmpty(version) ? String.valueOf(System.currentTimeMillis()) : version);
        return builder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, or results that arrive with no callback pending, are ignored
        // here.
        if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
            // A cancelled pick or empty data yields null, which the page receives as no file; a
            // single picked Uri is wrapped in a one-element array.
            Uri result = (resultCode == RESULT_OK && data != null) ? data.getData() : null;
            filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            // Cleared so the next chooser does not answer a callback that has already been
            // answered.
            filePathCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page's history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            // The key is consumed so the activity stays open; when there is no history left, the
            // key goes to the base class instead.
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Override
    public void onClick(View v) {

    }
}
