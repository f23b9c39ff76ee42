package com.dallalix.teldatro.util;

import android.content.Context;
import android.content.Intent;

import com.dallalix.teldatro.ui.activity.UpLoadWebActivity;
import com.dallalix.teldatro.ui.activity.WebViewWithToolbarActivity;

/**
 * Opens the web page a push or a message row points to. The context may be a receiver's, so the
 * page starts in a new task.
 */
public class PushActionHelper {

    /**
     * Opens a page of UpLoadWebActivity (10 score pages, 11 the page of one item).
     *
     * @param type the page's sub-type, or -1 for none
     * @param id   the item shown, or -1 for none
     */
    public static void handlePushAction(Context context, int webViewType, int type, int id) {
        context.startActivity(buildIntent(new Intent(context, UpLoadWebActivity.class), webViewType, type, id));
    }

    /**
     * Opens a page of the web console in WebViewWithToolbarActivity (type 4); type 29 shows the
     * item with the id, 32 the renewal list.
     */
    public static void handleRedirectAction(Context context, int webViewType, int type, int id) {
        context.startActivity(buildIntent(new Intent(context, WebViewWithToolbarActivity.class), webViewType, type, id));
    }

    private static Intent buildIntent(Intent intent, int webViewType, int type, int id) {
        intent.putExtra("WEBVIEW_TYPE", webViewType);
        intent.putExtra("type", type);
        intent.putExtra("INTENT_ID_TAG", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
