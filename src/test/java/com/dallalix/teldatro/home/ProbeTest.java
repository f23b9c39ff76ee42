package com.dallalix.teldatro.home;

import android.content.Intent;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            Session.ann();
            HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
            AppHost.run(3000);
            System.out.println("REQ " + server.requests());
            for (int t = 0; t < 5; t++) {
                if (t == 1 || t == 3) continue; home.selectTab(t);
                AppHost.run(2000);
            }
            System.out.println("REQ2 " + server.requests());
        } finally {
            server.stop();
        }
    }
}
