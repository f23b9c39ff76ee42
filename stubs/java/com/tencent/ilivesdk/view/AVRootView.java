// Stand-in for the Tencent iLive SDK (not served on Maven Central): the view of a room's video members, each shown by a video view that plays nothing.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AVRootView extends FrameLayout {

    private final Map<String, AVVideoView> videoViews = new ConcurrentHashMap<>();

    public AVRootView(Context context) {
        super(context);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The video view of the member, or null when the member shows no video. */
    public AVVideoView getUserAvVideoView(String identifier, int srcType) {
        return videoViews.get(identifier + "/" + srcType);
    }

    /** Shows the member's stream in a video view of its own. */
    public void renderVideoView(String identifier, int srcType) {
        AVVideoView view = new AVVideoView(getContext());
        videoViews.put(identifier + "/" + srcType, view);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Closes every member's video view. */
    public void clearUserView() {
        videoViews.clear();
        removeAllViews();
    }
}
