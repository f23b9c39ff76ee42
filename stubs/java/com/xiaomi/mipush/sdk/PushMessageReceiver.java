// Stand-in for the Xiaomi MiPush SDK (not served on Maven Central): the receiver the push service delivers to.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;

public abstract class PushMessageReceiver extends BroadcastReceiver {
}
