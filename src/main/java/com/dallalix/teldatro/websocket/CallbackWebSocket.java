package com.dallalix.teldatro.websocket;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.a.a.b_2;
import org.a.b.a_2;
import org.a.b.c_2;
import org.a.e.h_2;

/**
 * @describe websocket
 */
public class CallbackWebSocket extends b_2 {

    /**
     * Stays null when built through the public constructor, so every event handler below checks it
     * and drops the event.
     */
    private SocketCallback listener;

    /**
     * Builds a client whose events are forwarded to callback, with a fixed connect timeout of
     * 30000 passed to the base class.
     */
    public static CallbackWebSocket create(String target, Map<String, String> headers, SocketCallback callback) {
        URI uri = null;
        try {
            uri = new URI(target);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        CallbackWebSocket socketClient = new CallbackWebSocket(uri, new c_2(), headers, 30000);
        // Set after construction, so events arriving before this line see a null listener and are
        // dropped.
        socketClient.listener = callback;
        return socketClient;
    }

    public CallbackWebSocket(URI serverUri, a_2 protocolDraft, Map<String, String> httpHeaders, int connectTimeout) {
        super(serverUri, protocolDraft, httpHeaders, connectTimeout);
    }

    /**
     * Each of the four overridden a(...) methods forwards to exactly one of these methods, with
     * its arguments unchanged.
     */
    public interface SocketCallback {

        void onOpen(h_2 serverHandshake);

        void onMessage(String message);

        void onError(Exception ex);

        void onClose(int code, String reason, boolean remote);
    }

    // Connection opened
    @Override
    public void a(h_2 serverHandshake) {
        if (listener != null) {
            listener.onOpen(serverHandshake);
        }
    }

    // Text message received
    @Override
    public void a(String message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    // Connection closed
    @Override
    public void a(int code, String reason, boolean remote) {
        if (listener != null) {
            listener.onClose(code, reason, remote);
        }
    }

    // Connection error
    @Override
    public void a(Exception e) {
        if (listener != null) {
            listener.onError(e);
        }
    }
}
