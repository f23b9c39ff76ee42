// Stand-in for the Xiaomi MiPush SDK (not served on Maven Central): a pushed message and its content.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }
}
