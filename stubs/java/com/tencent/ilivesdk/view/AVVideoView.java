// Stand-in for the Tencent iLive SDK (not served on Maven Central): one member's video view.
package com.tencent.ilivesdk.view;

public class AVVideoView {
}
