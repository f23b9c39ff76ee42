// Stand-in for the Tencent iLive SDK (not served on Maven Central): the settings of a live room, here only its host, whose stream the room shows.
package com.tencent.livesdk;

public class ILVLiveRoomOption {

    private final String hostId;

    public ILVLiveRoomOption(String hostId) {
        this.hostId = hostId;
    }

    public String getHostId() {
        return hostId;
    }
}
