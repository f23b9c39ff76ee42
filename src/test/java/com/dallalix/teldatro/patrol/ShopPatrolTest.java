/*
 * Tests of starting an on-site patrol. The apps tab entry opens the shop chooser, a posted
 * location fix loads nearby shops, and picking one leads to the photo sign-in screen. Location
 * reaches the screens only as a CruiseLocationEvent on the default EventBus. located() builds a
 * fix with the given coordinates and a fixed address and posts it with a type: these tests use 0
 * for the chooser and 1 for the sign-in. A second test signs in with only the VIDEO privilege and
 * checks that nav(9) gives no intent and shows the no-privilege toast.
 */
package com.dallalix.teldatro.patrol;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseShopTakePhotoActivity;
import com.dallalix.teldatro.module.cruiseshop.activity.ShopChooseActivity;
import com.dallalix.teldatro.module.cruiseshop.event.CruiseLocationEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** An on-site patrol, from the apps tab to the checklist of the shop picked near the user. */
@RunWith(RobolectricTestRunner.class)
public class ShopPatrolTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Ann.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The location SDK's fix, as it reaches the screens (no location service here). */
    static void located(int type, double latitude, double longitude) {
        // The provider is "gps" and the address never changes; only the type and the coordinates
        // vary between calls.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAddress("1 Station Plaza");
        EventBus.getDefault().post(new CruiseLocationEvent(fix, type));
    }

    @Test
    public void nearbyShopStartsANewPatrol() {
        Intent start = AppHost.nav(9);
        // For a user with the check privilege, nav(9) must resolve to the shop chooser.
        assertEquals(ShopChooseActivity.class.getName(), start.getComponent().getClassName());
        ShopChooseActivity screen = AppHost.launch(ShopChooseActivity.class, start);
        located(0, 40.7526, -73.9771);
        // The wait needs both the nearby request and three rows, because the list fills only after
        // the request answers.
        AppHost.until(() -> server.last("getNewNearbyShops") != null && ((RecyclerView) screen.findViewById(R.id.shop_choose_location_shop_list)).getAdapter() != null && ((RecyclerView) screen.findViewById(R.id.shop_choose_location_shop_list)).getAdapter().getItemCount() == 3, 20000);
        // The latitude is sent as its decimal string, 40.7526, unchanged.
        assertEquals("40.7526", server.last("getNewNearbyShops").params.get("latitude"));
        RecyclerView list = screen.findViewById(R.id.shop_choose_location_shop_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(Ann.rows(list).contains("Harbor Mall Store"));

        Ann.tap(list, 2, R.id.item_shop_choose_list_item);
        AppHost.run(1500);
        // Task 803 is still open there: the patrol starts again instead.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button, the task in progress is looked up for depId 103, and the
        // photo screen starts with that shop id.
        Intent next = Ann.next(screen, 20000);
        assertEquals("103", server.last("getLiveTaskInProgress").params.get("depId"));
        assertEquals(CruiseShopTakePhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("INTENT_SHOP_ID"));

        // standing at the shop, the photo sign-in finds the user inside its area: only the photo is missing
        CruiseShopTakePhotoActivity sign = AppHost.launch(CruiseShopTakePhotoActivity.class, next);
        located(1, 40.7526, -73.9771);
        // The 500 ms run lets the screen handle the fix before the sign button is tapped; with no
        // photo taken, the tap yields the cruise_shop_must_has_photo toast.
        AppHost.run(500);
        AppHost.tap(sign.findViewById(R.id.cruise_take_photo_sign));
        assertEquals(sign.getString(R.string.cruise_shop_must_has_photo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutCheckPrivilegeNoPatrolOpens() {
        // Signing in again with only VIDEO leaves nav(9) returning null, and the privileges_none
        // toast is shown instead.
        Ann.signIn("VIDEO");
        assertNull(AppHost.nav(9));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.privileges_none), ShadowToast.getTextOfLatestToast());
    }
}
