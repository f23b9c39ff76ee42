package com.dallalix.teldatro.webview;

import android.webkit.WebView;

import com.dallalix.teldatro.event.TypedItem;

import org.greenrobot.eventbus.EventBus;

/**
 * Methods that the app's web pages call from JavaScript, under the name "webview" given to the
 * chrome client. Each one posts a TypedItem; the screen that shows the page (ReportActivity,
 * WebViewWithToolbarActivity) acts on it by type.
 */
public class WebViewBridge {

    /**
     * The page has handled the back key itself.
     */
    public static void backHandled(WebView webView) {
        EventBus.getDefault().post(new TypedItem(0));
    }

    /**
     * Opens the QR scanner; the scanned text is handed to the page's setDeviceCode.
     */
    public static void scanCode(WebView webView) {
        EventBus.getDefault().post(new TypedItem(1));
    }

    /**
     * Closes the page with RESULT_OK.
     */
    public static void closePage(WebView webView) {
        EventBus.getDefault().post(new TypedItem(2));
    }

    /**
     * Saves the image at the url into the camera folder; the page learns the outcome through
     * saveImageCallback.
     */
    public static void saveImage(WebView webView, String url) {
        EventBus.getDefault().post(new TypedItem(3, url));
    }

    /**
     * Lets the user pick up to count images, handed to the page's receiveGalleryData.
     */
    public static void selectImages(WebView webView, int count) {
        EventBus.getDefault().post(new TypedItem(4, count));
    }

    /**
     * Opens the url in a new web screen.
     */
    public static void openUrl(WebView webView, String url) {
        EventBus.getDefault().post(new TypedItem(5, url));
    }

    /**
     * Opens the contact picker as the JSON options (UserWebViewResult) ask.
     */
    public static void selectUsers(WebView webView, String options) {
        EventBus.getDefault().post(new TypedItem(6, options));
    }

    /**
     * Opens a link outside the page (phone number, mail address or web address).
     */
    public static void openLink(WebView webView, String link) {
        EventBus.getDefault().post(new TypedItem(7, link));
    }

    /**
     * Opens the problem with that id.
     */
    public static void openProblem(WebView webView, int problemId) {
        EventBus.getDefault().post(new TypedItem(8, problemId));
    }

    /**
     * Shows the title in the toolbar.
     */
    public static void setTitle(WebView webView, String title) {
        EventBus.getDefault().post(new TypedItem(9, title));
    }
}
