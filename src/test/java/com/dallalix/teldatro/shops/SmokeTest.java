package com.dallalix.teldatro.shops;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.model.FavorShop;
import com.teldatro.framework.xutils.DbManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void shopService() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            Jobs.login();
            Jobs.runShopService();
            assertEquals("token-ann", server.last("getUserShopList").params.get("token"));
            assertEquals(3, DbManagerFactory.getDb(BaseApplication.dbConfig).findAll(FavorShop.class).size());
        } finally {
            server.stop();
        }
    }
}
