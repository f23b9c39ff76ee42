package com.dallalix.teldatro.ui.activity;

/**
 * A further web page opened from inside a web page (WEBVIEW_TYPE 0 with the address in
 * INTENT_URL_TAG). It is the toolbar web screen itself, as a screen of its own so that it stacks
 * on top of the page that opened it.
 */
public class WebOtherActivity extends WebViewWithToolbarActivity {
}
