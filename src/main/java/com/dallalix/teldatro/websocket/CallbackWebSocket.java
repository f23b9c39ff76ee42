/*
 * WebSocket client that passes each open, message, close and error event to one SocketCallback.
 * create builds the client with Draft_17, the given headers and a 30000 ms connect timeout. It
 * attaches the callback before returning, so connect should be called on the returned instance.
 */
package com.dallalix.teldatro.websocket;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

/**
 * @describe websocket
 */
public class CallbackWebSocket extends WebSocketClient {

    /**
     * While this is null, events are received but ignored.
     */
    private SocketCallback listener;

    /**
     * A malformed target is only printed, and the client is then built with a null URI.
     */
    public static CallbackWebSocket create(String target, Map<String, String> headers, SocketCallback callback) {
        URI uri = null;
        try {
            uri = new URI(target);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // 30000 is the connect timeout in milliseconds.
        CallbackWebSocket socketClient = new CallbackWebSocket(uri, new Draft_17(), headers, 30000);
        // Clients made with the public constructor never get a listener, because only create sets
        // one.
        socketClient.listener = callback;
        return socketClient;
    }

    public CallbackWebSocket(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders, int connectTimeout) {
        super(serverUri, protocolDraft, httpHeaders, connectTimeout);
    }

    /**
     * Its four methods match the four overridden events below, with the same arguments.
     */
    public interface SocketCallback {

        void onOpen(ServerHandshake serverHandshake);

        void onMessage(String message);

        void onError(Exception ex);

        void onClose(int code, String reason, boolean remote);
    }

    // Connection opened
    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        // Each override checks for a listener and forwards the event unchanged.
        if (listener != null) {
            listener.onOpen(serverHandshake);
        }
    }

    // Text message received
    @Override
    public void onMessage(String message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    // Connection closed
    @Override
    public void onClose(int code, String reason, boolean remote) {
        if (listener != null) {
            listener.onClose(code, reason, remote);
        }
    }

    // Connection error
    @Override
    public void onError(Exception e) {
        if (listener != null) {
            listener.onError(e);
        }
    }
}
