package com.dallalix.maclt.sdk.struct;

/**
 * Server response that CByteToMvRsp decodes from raw bytes.
 */
public class TMvRsp {
}
