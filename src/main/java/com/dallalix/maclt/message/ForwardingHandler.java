/*
 * Handler that holds another Handler in a protected field for subclasses.
 */
package com.dallalix.maclt.message;

import android.os.Handler;

/**
 * 消息转发器
 */
public class ForwardingHandler extends Handler {

    protected Handler handler = null;

    public ForwardingHandler(Handler h) {
        super();

        handler = h;
    }
}
