package com.dallalix.maclt.sdk.struct;

/**
 * Frame information of a talk-back call handed to CsStartAudioCall.
 */
public class TMvFrameInfo {
}
