// Stand-in for the Tencent iLive SDK (not served on Maven Central): one member's video view; no frames arrive here, so it stays black.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AVVideoView extends View {

    public AVVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }
}
