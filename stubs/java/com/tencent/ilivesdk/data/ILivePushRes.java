// Stand-in for the Tencent iLive SDK (not served on Maven Central): the result of starting a stream push (nothing is pushed here).
package com.tencent.ilivesdk.data;

public class ILivePushRes {
}
