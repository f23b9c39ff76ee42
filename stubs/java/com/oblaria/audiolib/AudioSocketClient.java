/*
 * Stand-in for com.oblaria.audiolib.AudioSocketClient, which records the microphone and sends it
 * to a camera over a socket (a device library, not available here). There is no camera to talk
 * to: the client records and sends nothing and reports no callbacks.
 */
package com.oblaria.audiolib;

public class AudioSocketClient {

    private final int port;
    private final ClientCallback callback;
    private int sleepTime;
    private boolean stopped;

    private AudioSocketClient(int port, ClientCallback callback) {
        this.port = port;
        this.callback = callback;
    }

    public static AudioSocketClient create(int port, ClientCallback callback) {
        return new AudioSocketClient(port, callback);
    }

    // pause between two sends, ms
    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void stop() {
        stopped = true;
    }
}
