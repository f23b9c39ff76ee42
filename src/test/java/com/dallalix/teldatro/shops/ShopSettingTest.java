/*
 * Robolectric tests of the shop settings screen: renaming, the QR code screen, and saving a map
 * position from a location update or from a search tip. The open helper builds the intent a store
 * home would pass. It parses a ShopStatus from one of AppHost's data files with ResponseParser,
 * overwrites its id, and adds the shop id and name as extras. setUp logs in and opens shop 101
 * this way. Tests launch each child screen from the intent settings recorded and hand its result
 * back with receiveResult, because Robolectric does not route results. They then check the
 * configShop or getCustomerFeedBackUrl request the server recorded.
 */
package com.dallalix.teldatro.shops;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.workcircle.Staff;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.kotlin.activity.Storepositioning.ShopPositionActivity;
import com.dallalix.teldatro.model.ShopStatus;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.activity.BarCodeActivity;
import com.dallalix.teldatro.ui.activity.ModifyInputActivity;
import com.dallalix.teldatro.ui.activity.ShopSettingActivity;
import com.dallalix.teldatro.widgets.SearchPopWindow;
import com.teldatro.framework.settingview.SettingView;
import com.teldatro.framework.widgets.XEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shop settings as the store home's menu opens them: the name, the QR code, and the position
 * on the map (AMap's own servers are never reached: ShopTestSetup.guard turns them away on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSettingTest {

    private StubServer server;
    /**
     * The settings screen of shop 101, opened in setUp; the QR test opens its own screen for shop
     * 102.
     */
    private ShopSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        ShopTestSetup.login();
        settings = open("getShopStatus", 101, "North Street Store");
    }

    /** The settings of the shop whose status (the stand-in's data file) the store home passes. */
    private static ShopSettingActivity open(String statusFile, int id, String name) throws Exception {
        // The parsed reply wraps the status twice, hence the two getData calls.
        ShopStatus status = (ShopStatus) ResponseParser.getInstance()
                .parseShopStatus(RuntimeEnvironment.getApplication(), AppHost.data(statusFile)).getData().getData();
        // Makes the status agree with the id extra, whatever id the data file holds.
        status.setId(id);
        Intent intent = new Intent().putExtra("INTENT_BUNDLE_TAG", status).putExtra("INTENT_SHOP_ID", id)
                .putExtra("INTENT_SHOP_NAME", name);
        return AppHost.launch(ShopSettingActivity.class, intent);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void renamesTheShop() {
        SettingView top = settings.findViewById(R.id.shop_setting_top);
        // The address text comes from the parsed status file.
        assertTrue(ShopTestSetup.texts(top).contains("12 North Street"));
        AppHost.tap(Staff.withText(top, settings.getString(R.string.shop_setting_name)));
        Intent edit = shadowOf(settings).getNextStartedActivity();
        // The edit screen receives the current name as its old content.
        assertEquals("North Street Store", edit.getStringExtra("INTENT_TAG_OLD_CONTENT"));

        ModifyInputActivity input = AppHost.launch(ModifyInputActivity.class, edit);
        ((XEditText) input.findViewById(R.id.modify_input_edit)).getXEditText().setText("North Street Outlet");
        // Leaving the input screen is what sets its result, which the next line hands back to
        // settings.
        input.onBackPressed();
        shadowOf(settings).receiveResult(edit, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        // Both the request and the success toast are awaited, since the request can be recorded
        // before the reply is handled.
        AppHost.until(() -> server.last("configShop") != null && settings.getString(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("North Street Outlet", server.last("configShop").params.get("name"));
        assertEquals("101", server.last("configShop").params.get("id"));
        assertEquals(settings.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheShopsQrCode() throws Exception {
        // A second screen, built from the status file for shop 102, so the request and extras
        // below name 102.
        ShopSettingActivity harbor = open("getShopStatus@id=102", 102, "Harbor Mall Store");
        AppHost.tap(Staff.withText(harbor.findViewById(R.id.shop_setting_barcode), harbor.getString(R.string.shop_creat_barcode)));
        // peek leaves the intent queued, so getNextStartedActivity can still take it below.
        AppHost.until(() -> server.last("getCustomerFeedBackUrl") != null && shadowOf(harbor).peekNextStartedActivity() != null, 20000);
        assertEquals("102", server.last("getCustomerFeedBackUrl").params.get("deptId"));
        Intent code = shadowOf(harbor).getNextStartedActivity();
        assertEquals(BarCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("Harbor Mall Store", code.getStringExtra("shop_name"));
        // The URL is passed as the assertion message, so a failure shows the URL that was sent.
        assertTrue(code.getStringExtra("bar_code_url"), code.getStringExtra("bar_code_url").endsWith("/mobile/feedback.html?deptId=102"));
    }

    @Test
    public void savesThePositionFromTheLocationFix() {
        AppHost.tap(Staff.withText(settings.findViewById(R.id.shop_setting_top), settings.getString(R.string.shop_setting_address)));
        Intent map = shadowOf(settings).getNextStartedActivity();
        // Location permissions are granted only after settings is open and before the map screen
        // is launched.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        ShopPositionActivity position = AppHost.launch(ShopPositionActivity.class, map);
        AppHost.run(500);

        shadowOf(position).clickMenuItem(R.id.action_commit);
        // With no position chosen yet, commit is refused with a toast.
        assertEquals(position.getString(R.string.please_select_valid_address), ShadowToast.getTextOfLatestToast());

        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(40.7310);
        fix.setLongitude(-73.9870);
        fix.setStreet("14 North Street");
        fix.setAdCode("100101");
        // Delivered directly, in place of the location client's callback.
        position.onLocationChanged(fix);
        shadowOf(position).clickMenuItem(R.id.action_commit);
        AppHost.until(() -> server.last("configShop") != null && shadowOf(position).getResultCode() == Activity.RESULT_OK, 20000);
        // 40.7310 as a Java double prints as 40.731, with no trailing zero.
        assertEquals("40.731", server.last("configShop").params.get("latitude"));
        // The update's street becomes the saved address.
        assertEquals("14 North Street", server.last("configShop").params.get("address"));
        assertEquals(Activity.RESULT_OK, shadowOf(position).getResultCode());
    }

    @Test
    public void savesAPlaceFromTheSearchThatHasNoAddress() {
        AppHost.tap(Staff.withText(settings.findViewById(R.id.shop_setting_top), settings.getString(R.string.shop_setting_address)));
        ShopPositionActivity position = AppHost.launch(ShopPositionActivity.class, shadowOf(settings).getNextStartedActivity());
        shadowOf(position).clickMenuItem(R.id.action_search);
        // The popup and its window are private fields read by name, so renaming either field
        // breaks this test.
        SearchPopWindow search = ReflectionHelpers.getField(position, "searchPopWindow");
        android.view.View popup = ((android.widget.PopupWindow) ReflectionHelpers.getField(search, "popupWindow")).getContentView();
        ((XEditText) popup.findViewById(R.id.shop_search_edit)).getXEditText().setText("North Street");
        // AMap's tips reply: a place with a name and a position, its address and district empty
        Tip tip = new Tip();
        tip.setName("North Street Store");
        tip.setPostion(new LatLonPoint(40.7310, -73.9870));
        tip.setAddress("");
        tip.setDistrict("");
        // Delivered directly with the single tip and 1000 as the result code, in place of the map
        // library's reply.
        search.onGetInputtips(java.util.Collections.singletonList(tip), 1000);
        android.widget.ListView tips = popup.findViewById(R.id.shop_search_list);
        // The tips list fills after the reply, so its rows are awaited before the first one is
        // tapped.
        AppHost.until(() -> tips.getChildCount() > 0, 5000);
        AppHost.tap(tips.getChildAt(0));

        shadowOf(position).clickMenuItem(R.id.action_commit);
        AppHost.until(() -> server.last("configShop") != null && shadowOf(position).getResultCode() == Activity.RESULT_OK, 20000);
        // The tip's empty address is sent as is, and the save still succeeds.
        assertEquals("", server.last("configShop").params.get("address"));
        assertEquals(Activity.RESULT_OK, shadowOf(position).getResultCode());
    }
}
