/*
 * Drives NetworkEvent and NetStateReceiver through Robolectric's connectivity shadows. connect()
 * installs a NetworkInfo with the given type, extra info and state as the active network. The
 * tests then either query NetworkEvent directly or send a connectivity broadcast to a registered
 * listener. setUp passes NetStateReceiver's "observers" field name to AppHost.forget before each
 * test.
 */
package com.teldatro.framework;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dallalix.teldatro.AppHost;
import com.teldatro.framework.network.NetStateListener;
import com.teldatro.framework.network.NetStateReceiver;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.network.NetworkEvent.NetworkErrorType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** NetworkEvent and NetStateReceiver telling the app about connectivity. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.forget(NetStateReceiver.class, "observers");
        context = RuntimeEnvironment.getApplication();
    }

    /** The kind screens switch on before playing video: WIFI plays, CMNET and CMWAP (by access point) ask first, NONE without a connection. */
    @Test
    public void networkKindFollowsTheActiveConnection() {
        connect(ConnectivityManager.TYPE_WIFI, null, true);
        assertTrue(NetworkEvent.isConnected(context));
        assertEquals(NetworkErrorType.WIFI, NetworkEvent.getNetworkType(context));
        // Mobile networks map by their extra info, and the lowercase cmnet below still gives
        // CMNET, so case is ignored.
        connect(ConnectivityManager.TYPE_MOBILE, "CMWAP", true);
        assertEquals(NetworkErrorType.CMWAP, NetworkEvent.getNetworkType(context));
        connect(ConnectivityManager.TYPE_MOBILE, "cmnet", true);
        assertEquals(NetworkErrorType.CMNET, NetworkEvent.getNetworkType(context));
        // A disconnected network reports not connected and NONE even though its type is Wi-Fi.
        connect(ConnectivityManager.TYPE_WIFI, null, false);
        assertFalse(NetworkEvent.isConnected(context));
        assertEquals(NetworkErrorType.NONE, NetworkEvent.getNetworkType(context));
    }

    /** A connectivity broadcast reaches the registered listeners (DeviceEnterApModeActivity's): connected, or lost with NONE. */
    @Test
    public void connectivityBroadcastReachesTheListeners() {
        final List<Object> heard = new ArrayList<>();
        // One list records both callbacks in arrival order: a string when connected, and the error
        // type otherwise.
        NetStateReceiver.registerObserver(new NetStateListener() {
            @Override
            public void onNetworkConnected() {
                heard.add("connected");
            }

            @Override
            public void onNetworkError(NetworkErrorType errorType) {
                heard.add(errorType);
            }
        });
        connect(ConnectivityManager.TYPE_WIFI, null, true);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered from the main looper, so it is idled after each send; otherwise
        // both broadcasts would be handled after the second connect and would see only the lost
        // connection.
        shadowOf(Looper.getMainLooper()).idle();
        connect(ConnectivityManager.TYPE_WIFI, null, false);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Each broadcast produces exactly one callback: connected first, then NONE for the
        // disconnected Wi-Fi.
        assertEquals(Arrays.asList("connected", NetworkErrorType.NONE), heard);
    }

    @SuppressWarnings("deprecation")
    private void connect(int type, String extraInfo, boolean connected) {
        // The arguments after the type are subtype 0, available, and a connected flag that matches
        // the detailed state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        // The extra info carries the access-point text that the mobile kinds are told apart by; it
        // is null for Wi-Fi.
        shadowOf(info).setExtraInfo(extraInfo);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
    }
}
