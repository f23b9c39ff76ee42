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
            android.support.v7.widget.RecyclerView rv = home.findViewById(com.dallalix.teldatro.R.id.recycleview);
            System.out.println("COUNT " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " h " + rv.getHeight());
            System.out.println("TEXTS " + Views.texts(home.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }
}
