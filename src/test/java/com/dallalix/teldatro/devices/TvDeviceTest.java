/*
 * Drives a shop's TV screen list and the TV registration screen against a stub server, which is
 * started and logged in to before each test and stopped after it. The list test passes shop id 101
 * in the intent, then checks both the request the screen sends and the rows it shows. The
 * registration tests fill in a MAC address and a name and tap register. They then check either the
 * request sent and the list screen started next, or, for a malformed address, the refusal toast
 * and the absence of any request.
 */
package com.dallalix.teldatro.devices;

import android.content.Intent;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.shops.ShopTestSetup;
import com.dallalix.teldatro.ui.activity.RegisterTvDeviceActivity;
import com.dallalix.teldatro.ui.activity.TvDeviceListActivity;
import com.teldatro.framework.widgets.XEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop's TV screens (shop settings' TV button) and registering one (a screen nothing opens, started by its intent). */
@RunWith(RobolectricTestRunner.class)
public class TvDeviceTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        ShopTestSetup.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheShopsTvs() {
        TvDeviceListActivity list = AppHost.launch(TvDeviceListActivity.class, new Intent().putExtra("INTENT_ROOT_ID_TAG", "101"));
        // Waits up to 20000 for both the request and the two rows, because the rows appear only
        // once the response has been handled; waiting for the request alone could read a still
        // empty list.
        AppHost.until(() -> server.last("getMacsBydepId") != null && ShopTestSetup.count(list.getWindow().getDecorView(), R.id.recycleview) == 2, 20000);
        assertEquals("101", server.last("getMacsBydepId").params.get("id"));
        assertEquals(2, ShopTestSetup.count(list.getWindow().getDecorView(), R.id.recycleview));
        // Row index 1 is the second TV in the list, and its texts must include the name the server
        // gives that screen.
        assertTrue(ShopTestSetup.texts(ShopTestSetup.row(list.getWindow().getDecorView(), R.id.recycleview, 1)).contains("Checkout TV"));
    }

    @Test
    public void registersATvAndShowsTheList() {
        Intent intent = new Intent().putExtra("INTENT_TAG_MAC", "00:1A:2B:4D:00:03").putExtra("INTENT_ROOT_ID_TAG", "101");
        RegisterTvDeviceActivity register = AppHost.launch(RegisterTvDeviceActivity.class, intent);
        ((XEditText) register.findViewById(R.id.register_tv_device_et_name)).setXEditTextContent("Entrance TV");
        AppHost.tap(register.findViewById(R.id.register_tv_device_btn_reg));
        // The test waits for the next screen to be started, then reads the registration request
        // the server has already logged, under the parameter names equipmentRegister.mac and
        // equipmentRegister.macName.
        AppHost.until(() -> shadowOf(register).peekNextStartedActivity() != null, 20000);
        assertEquals("00:1A:2B:4D:00:03", server.last("registInfoDevice").params.get("equipmentRegister.mac"));
        assertEquals("Entrance TV", server.last("registInfoDevice").params.get("equipmentRegister.macName"));
        assertEquals(TvDeviceListActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongMacIsRefused() {
        Intent intent = new Intent().putExtra("INTENT_TAG_MAC", "TV-3").putExtra("INTENT_ROOT_ID_TAG", "101");
        RegisterTvDeviceActivity register = AppHost.launch(RegisterTvDeviceActivity.class, intent);
        register.findViewById(R.id.register_tv_device_btn_reg).performClick();
        // Lets 300 pass so that a request, had one been sent, would be logged before the test
        // asserts there is none; "TV-3" is not in MAC form, so the screen stops at the toast.
        AppHost.run(300);
        assertNull(server.last("registInfoDevice"));
        assertEquals(register.getString(R.string.enter_the_correct_mac_address), ShadowToast.getTextOfLatestToast());
    }
}
