// Stand-in for the Tencent iLive SDK (not served on Maven Central): the views of a room's video members; none here.
package com.tencent.ilivesdk.view;

public class AVRootView {

    /** The video view of the member, or null when the member shows no video (always here). */
    public AVVideoView getUserAvVideoView(String identifier, int srcType) {
        return null;
    }
}
