/*
 * Exercises attendance applications end to end in Robolectric against a stub server, with Staff
 * signing in before each test and Staff.done closing down with the server after. The form helpers
 * reach an application form through the sign module's second tab and its seven tiles, check the
 * APPLICATION_TYPE the tile sends and open the form; tests then fill the reason, commit, and read
 * the JSON the server recorded for saveApplyleave or saveApplyGoout. The second half opens
 * MyApplicationsActivity with an application state put on the intent, finds the first
 * MyApplicationsFragment's list and opens rows to the detail screen, checking which list request,
 * token and applyId went out. Rebuilding an activity and finishing one with a dialog open are
 * covered too.
 */
package com.dallalix.teldatro.sign;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.kotlin.activity.Storepositioning.ShopPositionActivity;
import com.dallalix.teldatro.model.GetApplyUsersEntity;
import com.dallalix.teldatro.ui.activity.ApplicationContentActivity;
import com.dallalix.teldatro.ui.activity.ApplicationDetailActivity;
import com.dallalix.teldatro.ui.activity.MyApplicationsActivity;
import com.dallalix.teldatro.ui.activity.SignModuleActivity;
import com.dallalix.teldatro.ui.fragment.AttendanceApplicationFragment;
import com.dallalix.teldatro.ui.fragment.MyApplicationsFragment;
import com.dallalix.teldatro.workcircle.Staff;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.widgets.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Submitting an attendance application; my applications and approvals. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Staff.login();
    }

    @After
    public void tearDown() throws Exception {
        Staff.done(server);
    }

    /** The form of the tile (named by its label) of the sign module's second tab that asks for that type of application. */
    private ApplicationContentActivity form(int tile, int type) {
        // The screen reached with nav(7) is cast to SignModuleActivity, so a different screen
        // there fails at once with a ClassCastException.
        SignModuleActivity screen = (SignModuleActivity) Staff.nav(7);
        AppHost.run(1500);
        ((ViewPager) screen.findViewById(R.id.viewpage)).setCurrentItem(1, false);
        RecyclerView tiles = null;
        // Keeps the last AttendanceApplicationFragment found; tiles stays null if there is none.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AttendanceApplicationFragment) {
                tiles = f.getView().findViewById(R.id.recyclerView);
            }
        }
        assertEquals(7, Staff.count(tiles));
        // Tiles are tapped by their label text, and the started intent's APPLICATION_TYPE must
        // match type: 66 for leave, 70 for business travel.
        AppHost.tap(Staff.withText(tiles, screen.getString(tile)));
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(type, form.getIntExtra("APPLICATION_TYPE", -1));
        // Staff.open launches the intent the sign module recorded, as Robolectric does not start
        // it.
        ApplicationContentActivity application = Staff.open(form);
        AppHost.run(1000);
        return application;
    }

    /** The leave form, the first tile. */
    private ApplicationContentActivity leaveForm() {
        return form(R.string.leave, 66);
    }

    @Test
    public void aTripSendsThePlacePickedForIt() {
        ApplicationContentActivity trip = form(R.string.business_travel, 70);
        AppHost.tap(Staff.withText(trip.getWindow().getDecorView(), trip.getString(R.string.input_business_travel_address)));
        ShadowActivity.IntentForResult pick = shadowOf(trip).getNextStartedActivityForResult();
        // Location permissions are granted before the position picker is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        ShopPositionActivity position = Staff.open(pick.intent);
        AppHost.run(500);
        // A fix built here is passed straight to the picker's location callback; its street must
        // come back as signAddressName.
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(40.7310);
        fix.setLongitude(-73.9870);
        fix.setStreet("14 North Street");
        position.onLocationChanged(fix);
        shadowOf(position).clickMenuItem(R.id.action_commit);
        // The picker's own result code and intent are handed back to the trip form as its result.
        shadowOf(trip).receiveResult(pick.intent, shadowOf(position).getResultCode(), shadowOf(position).getResultIntent());

        ((EditText) trip.findViewById(R.id.sedt_apply_des)).setText("Supplier visit");
        AppHost.tap(trip.findViewById(R.id.tv_commit_apply));
        AppHost.until(() -> server.last("saveApplyGoout") != null, 20000);
        String json = server.last("saveApplyGoout").params.get("json");
        // 40.7310 is expected as the string "40.731", with the trailing zero dropped.
        assertTrue(json, json.contains("\"signAddressName\":\"14 North Street\"") && json.contains("\"latitude\":\"40.731\""));
    }

    @Test
    public void leaveApplicationGoesToTheApprovers() {
        ApplicationContentActivity leave = leaveForm();
        // Opening the leave form has already asked for approvers with applyType 66, and Bob is
        // among those shown.
        assertEquals("66", server.last("getApplyUsers").params.get("applyType"));
        assertTrue(Staff.texts(leave.findViewById(R.id.rv_approvers)).contains("Bob"));
        ((EditText) leave.findViewById(R.id.sedt_apply_des)).setText("Family visit");
        AppHost.tap(leave.findViewById(R.id.tv_commit_apply));
        AppHost.until(() -> server.last("saveApplyleave") != null, 20000);
        String json = server.last("saveApplyleave").params.get("json");
        assertTrue(json, json.contains("Family visit"));
    }

    @Test
    public void theLeaveTypeShownFirstIsTheOneSent() {
        ApplicationContentActivity leave = leaveForm();
        assertTrue(Staff.texts(leave.findViewById(R.id.sv_leave_type)).contains(leave.getResources().getStringArray(R.array.leave_types)[0]));
        ((EditText) leave.findViewById(R.id.sedt_apply_des)).setText("Family visit");
        AppHost.tap(leave.findViewById(R.id.tv_commit_apply));
        AppHost.until(() -> server.last("saveApplyleave") != null, 20000);
        String json = server.last("saveApplyleave").params.get("json");
        // The leave type shown first, leave_types[0], must be sent as leavetype "1".
        assertTrue(json, json.contains("\"leavetype\":\"1\""));
    }

    @Test
    public void anEndRefusedForBeingBeforeTheStartIsNotSent() {
        ApplicationContentActivity leave = leaveForm();
        // Opens the end-date picker and moves its year wheel back one before confirming.
        AppHost.tap(Staff.withText(leave.findViewById(R.id.sv_date), leave.getString(R.string.leave_end_date)));
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        WheelView year = picker.findViewById(R.id.wv_year);
        year.setCurrentItem(year.getCurrentItem() - 1);
        AppHost.tap(picker.findViewById(R.id.tv_confirm));
        // Confirming that date must show the date tip toast; cancel then closes the picker.
        assertEquals(leave.getString(R.string.select_date_tip), ShadowToast.getTextOfLatestToast());
        AppHost.tap(picker.findViewById(R.id.tv_cancel));
        ((EditText) leave.findViewById(R.id.sedt_apply_des)).setText("Family visit");
        AppHost.tap(leave.findViewById(R.id.tv_commit_apply));
        AppHost.until(() -> server.last("saveApplyleave") != null, 20000);
        JSONObject json = JSON.parseObject(server.last("saveApplyleave").params.get("json"));
        // The saved aftertime must not sort before starttime; comparing the strings gives time
        // order only when both share one fixed-width format.
        assertTrue(json.toString(), json.getString("aftertime").compareTo(json.getString("starttime")) >= 0);
    }

    @Test
    public void approversReplyWithoutAListEmptiesTheApprovers() {
        ApplicationContentActivity leave = leaveForm();
        // Feeds an approvers reply with no list straight into the callback; Bob from the first
        // reply must then be gone.
        leave.onApplyUsersResult(1, new GetApplyUsersEntity());
        AppHost.run(200);
        assertFalse(Staff.texts(leave.findViewById(R.id.rv_approvers)).contains("Bob"));
    }

    @Test
    public void applicationWithoutReasonIsNotSent() {
        ApplicationContentActivity leave = leaveForm();
        // With no reason typed, the commit must only toast the length error and send nothing.
        AppHost.tap(leave.findViewById(R.id.tv_commit_apply));
        AppHost.run(500);
        assertNull(server.last("saveApplyleave"));
        assertEquals(leave.getString(R.string.des_text_length_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaveTypeListClosesWithTheForm() {
        // Built with its own controller so the test can drive pause, stop and destroy; the intent
        // is taken from a form first opened through the tiles.
        org.robolectric.android.controller.ActivityController<ApplicationContentActivity> form =
                org.robolectric.Robolectric.buildActivity(ApplicationContentActivity.class, leaveForm().getIntent()).setup();
        AppHost.run(1000);
        ApplicationContentActivity leave = form.get();
        AppHost.tap(Staff.withText(leave.findViewById(R.id.sv_leave_type), leave.getString(R.string.leave_type)));
        android.app.Dialog types = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(types.isShowing());
        // back from the form: it finishes and is destroyed with the list still open
        leave.finish();
        form.pause().stop().destroy();
        // The leave-type dialog must be closed once the form is destroyed.
        assertFalse(types.isShowing());
    }

    /** My applications as a push of type 26 opens them: the ones waiting for my approval. */
    private MyApplicationsActivity waitingForMe() {
        // Sets the push flag to true first; openingThePushClearsItsFlag checks that opening the
        // screen sets it false.
        PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(RuntimeEnvironment.getApplication(), "RECEIVE_PUSH_NEED_I_APPORVE_MSG", true);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MyApplicationsActivity.class);
        // The state put on the intent picks the list loaded: with this one the screen asks
        // needAngreeApply, and showUserApply is not sent.
        MyApplicationsActivity.putApplicationState(push, -777);
        MyApplicationsActivity mine = AppHost.launch(MyApplicationsActivity.class, push);
        AppHost.run(1500);
        return mine;
    }

    /** Opens the application of that row (1: the first under the month's header) of those waiting for me. */
    private ApplicationDetailActivity waitingApplication(int row) {
        MyApplicationsActivity mine = waitingForMe();
        assertNull(server.last("showUserApply"));
        RecyclerView list = list(mine);
        // Three rows: a month header and two waiting applications, so rows 1 and 2 are the
        // applications.
        assertEquals("the month's header and its two applications still waiting", 3, Staff.count(list));
        return application(mine, list, row);
    }

    /** The list of the first tab (by start time). */
    private RecyclerView list(MyApplicationsActivity mine) {
        RecyclerView list = null;
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            // The list == null guard keeps the first MyApplicationsFragment found when several
            // exist.
            if (f instanceof MyApplicationsFragment && list == null) {
                list = f.getView().findViewById(R.id.recycleview);
            }
        }
        return list;
    }

    /** Opens the application of that row of the list. */
    private ApplicationDetailActivity application(MyApplicationsActivity mine, RecyclerView list, int row) {
        // Staff.count runs between the scroll and the holder lookup; its return value is ignored
        // here.
        list.scrollToPosition(row);
        Staff.count(list);
        View application = list.findViewHolderForAdapterPosition(row).itemView;
        // Every row opened here must be an application by Bob Chen, and the tap goes to that name.
        assertTrue(Staff.texts(application).contains("Bob Chen"));
        AppHost.tap(Staff.withText(application, "Bob Chen"));
        return Staff.open(shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void applicationWaitingForMeIsApproved() {
        ApplicationDetailActivity detail = waitingApplication(1);
        AppHost.tap(detail.findViewById(R.id.tv_pass));
        AppHost.until(() -> server.last("agreeApply") != null, 20000);
        // Row 1 of the waiting list is application 5201.
        assertEquals("5201", server.last("agreeApply").params.get("applyId"));
    }

    @Test
    public void secondApplicationShowsItsOwnDetail() {
        ApplicationDetailActivity detail = waitingApplication(2);
        // Waiting for both the request and the shown reason means the detail is filled before it
        // is read.
        AppHost.until(() -> server.last("showMoreApply") != null && Staff.texts(detail.getWindow().getDecorView()).contains("Forgot to sign in at opening"), 20000);
        // Row 2 is application 5203, whose reason differs from 5201's.
        assertEquals("5203", server.last("showMoreApply").params.get("applyId"));
        String shown = Staff.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Forgot to sign in at opening") && !shown.contains("Family visit"));
        // not approved yet: no approval time
        assertEquals(detail.getString(R.string.nothing), subTitle(detail, R.id.v_item_7));
    }

    /**
     * Reads the sub-title text of one detail item, such as v_item_3 or v_item_7.
     */
    private static String subTitle(ApplicationDetailActivity detail, int item) {
        return ((android.widget.TextView) detail.findViewById(item).findViewById(R.id.tv_sub_title)).getText().toString();
    }

    @Test
    public void waitingListStaysWhenTheScreenIsMadeAgain() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MyApplicationsActivity.class);
        MyApplicationsActivity.putApplicationState(push, -777);
        org.robolectric.android.controller.ActivityController<MyApplicationsActivity> screen =
                org.robolectric.Robolectric.buildActivity(MyApplicationsActivity.class, push).setup();
        AppHost.run(1500);
        // as after turning the phone: the activity and its tabs are made again from their saved state
        screen.recreate();
        AppHost.run(1500);
        assertNull(server.last("showUserApply"));
        assertEquals("the month's header and its two applications still waiting", 3, Staff.count(list(screen.get())));
    }

    @Test
    public void leaveFilterListsLeaveOnly() {
        MyApplicationsActivity mine = waitingForMe();
        // The commit menu opens a type filter dialog; tapping leave must send needAngreeApplyType
        // with applyType 66.
        shadowOf(mine).clickMenuItem(R.id.action_commit);
        AppHost.run(300);
        AppHost.tap(Staff.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), mine.getString(R.string.leave)));
        AppHost.until(() -> server.last("needAngreeApplyType") != null, 20000);
        assertEquals("66", server.last("needAngreeApplyType").params.get("applyType"));
        RecyclerView list = list(mine);
        // Two rows: the month header and the one leave.
        assertEquals("the month's header and the leave", 2, Staff.count(list));
        String shown = Staff.texts(list);
        assertTrue(shown, shown.contains(mine.getString(R.string.leave)) && !shown.contains(mine.getString(R.string.overtime)));
    }

    @Test
    public void approvedApplicationShowsWhenItWasApproved() throws Exception {
        // Bob's approved applications, as the push of type 27 opens them
        AppHost.signIn(1);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MyApplicationsActivity.class);
        // Bob is signed in here, and state -1 opens his list with one approved overtime.
        MyApplicationsActivity.putApplicationState(push, -1);
        MyApplicationsActivity mine = AppHost.launch(MyApplicationsActivity.class, push);
        AppHost.run(1500);
        assertEquals("the month's header and the approved overtime", 2, Staff.count(list(mine)));
        ApplicationDetailActivity detail = application(mine, list(mine), 1);
        AppHost.until(() -> server.last("showMoreApply") != null && Staff.texts(detail.getWindow().getDecorView()).contains("Stocktaking after closing"), 20000);
        assertEquals("5202", server.last("showMoreApply").params.get("applyId"));
        // v_item_3 shows the past text and v_item_7 the approval time, which a waiting application
        // shows as nothing.
        assertEquals(detail.getString(R.string.past), subTitle(detail, R.id.v_item_3));
        assertEquals("2024-05-17 15:00:00", subTitle(detail, R.id.v_item_7));

        // the approved ones of a type: the overtime alone
        shadowOf(mine).clickMenuItem(R.id.action_commit);
        AppHost.run(300);
        AppHost.tap(Staff.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), mine.getString(R.string.overtime)));
        AppHost.until(() -> server.last("showUserApplyTypeByType") != null, 20000);
        assertEquals("68", server.last("showUserApplyTypeByType").params.get("applyType"));
        // The type filter sends the screen's state, "-1", next to applyType 68 for overtime.
        assertEquals("-1", server.last("showUserApplyTypeByType").params.get("state"));
        assertEquals("the month's header and the overtime", 2, Staff.count(list(mine)));
    }

    @Test
    public void eachUsersListsAreTheirOwn() throws Exception {
        // Ann's applications still applying, as the sign module's first row opens them: none, Bob's wait for her
        Intent applying = new Intent(RuntimeEnvironment.getApplication(), MyApplicationsActivity.class);
        MyApplicationsActivity.putApplicationState(applying, 0);
        MyApplicationsActivity mine = AppHost.launch(MyApplicationsActivity.class, applying);
        AppHost.until(() -> server.last("showUserApply") != null, 20000);
        AppHost.run(500);
        // The token param tells which user the request went out for: Ann's list comes back empty.
        assertEquals("token-ann", server.last("showUserApply").params.get("token"));
        assertEquals(0, Staff.count(list(mine)));
        // and none waits for Bob's approval
        AppHost.signIn(1);
        MyApplicationsActivity bobs = waitingForMe();
        // After signing in as Bob, the waiting list's request must carry his token and come back
        // empty.
        assertEquals("token-bob", server.last("needAngreeApply").params.get("token"));
        assertEquals(0, Staff.count(list(bobs)));
    }

    @Test
    public void openingThePushClearsItsFlag() {
        waitingForMe();
        // get defaults to true, so a missing key fails too; only an explicit false passes.
        assertFalse((Boolean) PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(RuntimeEnvironment.getApplication(), "RECEIVE_PUSH_NEED_I_APPORVE_MSG", true));
        assertEquals("token-ann", server.last("needAngreeApply").params.get("token"));
    }
}
