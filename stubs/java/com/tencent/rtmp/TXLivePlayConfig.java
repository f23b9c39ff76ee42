// Stand-in for the Tencent LiteAV player SDK (not served on Maven Central): the player's settings (defaults only).
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
