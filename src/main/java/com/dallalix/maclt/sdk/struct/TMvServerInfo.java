package com.dallalix.maclt.sdk.struct;

/**
 * Media server of a talk-back call handed to CsStartAudioCall.
 */
public class TMvServerInfo {
}
