package com.dallalix.maclt.sdk.struct;

/**
 * Audio format of the played stream, filled by PlayManager's audio thread and handed to
 * AudioTrack: sample rate, channel config and encoding (see PlayManager for the values).
 */
public class TMvcAudFmtEx {
    public int nSamplesPerSec;
    public int nChannels;
    public int nAvgBytesPerSec;
}
