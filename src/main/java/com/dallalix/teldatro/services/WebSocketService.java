/*
 * Keeps one WebSocket connection open for the logged-in user, turns incoming text frames into
 * WsMessageHolder events and sends outgoing MessageTypeHolder messages over it. onCreate and a
 * StartFlag with start set both load the token, build the headers and URL in initConnectionParams,
 * then call connect. A StartFlag without start closes the socket and stops the heartbeat while the
 * service keeps running. Once a connection opens, a heartbeat sends SYNC every minute; a close of
 * the current socket schedules reconnectTask on the main-thread handler, and callbacks of any
 * socket that webSocketClient no longer points to are ignored.
 */
package com.dallalix.teldatro.services;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dallalix.teldatro.push.NotificationHelper;
import com.dallalix.teldatro.event.MessageTypeHolder;
import com.dallalix.teldatro.event.ReconnectState;
import com.dallalix.teldatro.event.StartFlag;
import com.dallalix.teldatro.event.WsMessageHolder;
import com.dallalix.teldatro.helper.AppHeaderInfo;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.result.WSMessageResult;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.util.AppUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.websocket.CallbackWebSocket;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.LogUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketService extends Service {

    /**
     * Consecutive reconnect count at which a ReconnectState with its flag set is posted;
     * reconnecting goes on past it.
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Delay before each reconnect attempt.
     */
    private static final int RETRY_DELAY_MS = 1000;

    private String TAG;
    /**
     * Consecutive reconnects since the last successful open; onOpen resets it to 0.
     */
    private int retryCount;
    private CallbackWebSocket webSocketClient;
    /**
     * Subscription of the per-minute heartbeat; replaced in startHeartbeat and disposed on stop or
     * destroy.
     */
    private io.reactivex.disposables.Disposable heartbeatDisposable;
    private io.reactivex.disposables.Disposable sendDisposable;
    private String token;
    private Map<String, String> headers;
    private String socketUrl;

    /**
     * Created with the service on the main thread, so reconnectTask runs on the main looper.
     */
    private Handler handler = new Handler();
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // Reports the attempt number before reconnecting, e.g. ReconnectState(1, false) after
            // the first close.
            EventBus.getDefault().post(new ReconnectState(retryCount, false));
            connect();
        }
    };


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public WebSocketService() {
        TAG = WebSocketService.class.getSimpleName();
        retryCount = 0;
    }

    @Override
    public void onCreate() {
        LogUtils.log(TAG, "WebSocketService is running");
        super.onCreate();
        // Create a channel notification to turn the service into a
        // foreground one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(8, new NotificationHelper(this).buildForegroundNotification());
        }
        // Registered before the first connect so StartFlag and MessageTypeHolder events are
        // received from the start.
        EventBus.getDefault().register(this);
        token = fetchToken();
        initConnectionParams();
        connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the pending reconnect keeps a delayed connect from opening a socket after the
        // service is gone.
        handler.removeCallbacks(reconnectTask);
        if (webSocketClient != null) {
            webSocketClient.close();
            webSocketClient = null;
        }
        if (heartbeatDisposable != null && !heartbeatDisposable.isDisposed()) {
            heartbeatDisposable.dispose();
        }
        LogUtils.log(TAG, "WebSocketService is destroyed");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartFlag start) {
        if (start != null) {
            if (start.isStart()) {
                // Start: the old socket is closed and detached, then a new connection is built
                // with a freshly loaded token, e.g. after a new login.
                if (webSocketClient != null) {
                    webSocketClient.close();
                    webSocketClient = null;
                }
                token = fetchToken();
                initConnectionParams();
                connect();
            } else {
                // Stop: the socket is closed and detached, but the service stays alive and a later
                // StartFlag can reconnect it.
                if (webSocketClient != null) {
                    webSocketClient.close();
                    webSocketClient = null;
                }
                if (heartbeatDisposable != null && !heartbeatDisposable.isDisposed()) {
                    heartbeatDisposable.dispose();
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageTypeHolder holder) {
        if (holder != null && !StringUtils.isEmpty((CharSequence) holder.getMsg())) {
            sendWhenReady(holder.getMsg());
        }
    }

    private void sendWhenReady(final String message) {
        // intervalRange emits 30 ticks one second apart, starting immediately. filter drops ticks
        // while no open socket exists, and take(1) sends on the first tick that finds one. If no
        // socket is open by the last tick, about 29 seconds later, the message is dropped.
        sendDisposable = Flowable.intervalRange(0L, 30L, 0L, 1L, TimeUnit
                .SECONDS)
                .onTerminateDetach()
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(@NonNull Long aLong) throws Exception {
                        return null != webSocketClient && webSocketClient.isOpen();
                    }
                })
                .take(1)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws
                            Exception {
                        LogUtils.e(WebSocketService.this.TAG,
                                message);
                        webSocketClient.send(message);
                    }
                });
    }


    /**
     * 连接所需要的参数
     */
    private void initConnectionParams() {
        headers = new HashMap<>();
        // The authentication header value is the token followed by the app header info.
        headers.put("authenticator", token + AppHeaderInfo
                .getHeadInfo());
        String baseUrl = ApiConfig.getInstance().getBaseUrl();
        socketUrl = baseUrl.replace("service/", "").replace("http://",
                "ws://") + "websocket";
    }

    /**
     * 长连接方法
     */
    private void connect() {
        // Without a token there is no session to authenticate, so the service stops instead of
        // connecting.
        if (TextUtils.isEmpty(token)) {
            stopSelf();
        } else {
            if (null != webSocketClient) {
                webSocketClient = null;
            }
            // One-element array so the callback below knows which socket it belongs to; onClose
            // compares it with the current field.
            final CallbackWebSocket[] client = new CallbackWebSocket[1];
            webSocketClient = client[0] = CallbackWebSocket.create(socketUrl,
                    headers, new CallbackWebSocket.SocketCallback() {
                        @Override
                        public void onOpen(ServerHandshake handshakedata) {
                            LogUtils.log(TAG,
                                    "############ WebSocketClient connect ############");
                            // The heartbeat starts only after the handshake, and a successful open
                            // clears the retry count.
                            startHeartbeat();
                            retryCount = 0;
                        }

                        @Override
                        public void onMessage(String message) {
                            LogUtils.log(TAG, message);
                            // Each text frame is parsed as WSMessageResult and posted on the
                            // EventBus for other components.
                            WSMessageResult result = JSON.parseObject
                                    (message, WSMessageResult.class);
                            WsMessageHolder event = new WsMessageHolder
                                    (result);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onClose(int code, String reason, boolean
                                remote) {
                            LogUtils.log(TAG,
                                    "############ WebSocketClient close " +
                                            "############");
                            if (client[0] != webSocketClient) {
                                // a socket already replaced or let go: the one held now stays
                                return;
                            }
                            // Reconnects only while the app is running and a network is available.
                            // Otherwise the field is cleared and the connection stays down until a
                            // StartFlag or a service restart.
                            if (null != webSocketClient && AppUtils.isAppRunning
                                    (getApplicationContext())) {
                                if (NetworkEvent.isConnected
                                        (getApplicationContext())) {
                                    // Reconnect after disconnection
                                    // 断开后重连
                                    webSocketClient = null;
                                    // Trace: the counter goes from 0 to 1 on the first close. On
                                    // the sixth consecutive close without an open it is 5, so
                                    // ReconnectState(5, true) is posted before it becomes 6.
                                    if (retryCount == MAX_RETRY_COUNT) {
                                        EventBus.getDefault().post(new ReconnectState(retryCount, true));
                                    }
                                    retryCount++;
                                    handler.postDelayed(reconnectTask, RETRY_DELAY_MS);
                                } else {
                                    // no network
                                    webSocketClient = null;
                                }
                            } else {
                                webSocketClient = null;
                            }
                        }

                        @Override
                        public void onError(Exception ex) {
                            // Errors are only logged; any reconnect is driven by onClose.
                            LogUtils.log(TAG, ex.getMessage());
                        }
                    });
            // Starts the handshake; the outcome arrives through onOpen, onClose or onError.
            webSocketClient.connect();
        }
    }


    /**
     * 通过心跳与服务器保持连接
     */
    private void startHeartbeat() {
        // Disposing an earlier heartbeat keeps reconnects from stacking several timers.
        if (heartbeatDisposable != null && !heartbeatDisposable.isDisposed()) {
            heartbeatDisposable.dispose();
        }
        // The first tick fires one minute after start, then every minute.
        heartbeatDisposable = Flowable.interval(1L, TimeUnit.MINUTES)
                .onTerminateDetach()
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        try {
                            // Sends only on an open socket with a token; when the app is no longer
                            // running, the service stops itself instead of pinging.
                            if (!TextUtils.isEmpty(token) && null != webSocketClient && webSocketClient
                                    .isOpen()) {
                                if (AppUtils.isAppRunning(getApplicationContext())) {
                                    LogUtils.log(TAG, "############ WebSocketClient Send SYNC ############");
                                    webSocketClient.send("SYNC");
                                } else {
                                    stopSelf();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Nullable
    private String fetchToken() {
        String token = null;
        try {
            CookieUserStore store = CookieUserStore.getInstance
                    (getApplicationContext());
            User user = store.loadUser(getApplicationContext());
            // A missing stored user makes user.getToken() throw. The catch turns that into a null
            // token, which connect treats as logged out.
            token = user.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

}
