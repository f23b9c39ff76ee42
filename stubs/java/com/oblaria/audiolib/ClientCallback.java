/*
 * Stand-in for com.oblaria.audiolib.ClientCallback, the callback of the talk-back library that
 * streams microphone audio to a camera over a socket (a device library, not available here).
 */
package com.oblaria.audiolib;

public interface ClientCallback {

    // one send interval went out
    void onSendSuccess();

    // the camera did not take the data in time
    void onSendTimeout();

    void onMessage(String info);

    // microphone level of the last interval
    void onVolumeChanged(double range);
}
