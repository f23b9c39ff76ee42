package com.dallalix.teldatro;

import android.content.Intent;

import com.dallalix.teldatro.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The app's start in its host (README): starts the backend stand-in, points the app's server setting at
 * it, boots BaseApplication (Robolectric does, from the manifest), launches SplashActivity and follows
 * the screens that open, printing each one's class. Run with {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = AppHost.startServer();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        try {
            AppHost.follow(AppHost.launch(SplashActivity.class, new Intent()), 5000,
                    a -> System.out.println("Screen: " + a.getClass().getName()));
            for (StubServer.Request r : server.requests()) {
                System.out.println("Sent to the stand-in: " + r);
            }
        } finally {
            server.stop();
        }
    }
}
