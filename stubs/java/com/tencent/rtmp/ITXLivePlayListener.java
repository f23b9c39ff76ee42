// Stand-in for the Tencent LiteAV player SDK (not served on Maven Central): told the player's events and network status.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
