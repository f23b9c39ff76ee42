package com.dallalix.teldatro.shops;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.fragment.ShopFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J13: the shops tab lists the user's shops that GetShopService fetched. */
@RunWith(RobolectricTestRunner.class)
public class ShopTabTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Jobs.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shopTabListsTheShops() throws Exception {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        home.findViewById(R.id.home_tab_shop).performClick();
        AppHost.run(500);
        Jobs.runShopService();
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag(ShopFragment.class.getSimpleName());
        View view = tab.getView();
        System.out.println("REQ " + server.requests());
        System.out.println("TEXTS " + Jobs.texts(view));
        assertEquals(3, Jobs.count(view, R.id.fragment_shop_list));
        assertTrue(Jobs.texts(view).contains("North Street Store"));
        assertEquals("0", server.last("getUserShopList").params.get("containDevice"));
    }
}
