package com.dallalix.maclt.sdk.struct;

/**
 * Talk-back audio settings handed to CsStartAudioCall; the native layer reads it as it is.
 */
public class TMvAudInfo {
}
