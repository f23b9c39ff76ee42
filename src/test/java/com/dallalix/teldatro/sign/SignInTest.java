/*
 * Drives the sign-in module under Robolectric against a stub server and checks both the requests
 * the screen sends and what it shows. setUp starts the server, logs in, grants location
 * permissions, opens the module and picks out its SignChangeFragment. Each test then feeds a
 * location fix through located, and tearDown passes the server to Staff.done. The capture service
 * is taken from the application's queue of started services and run by hand, so a test decides
 * whether the capture comes before or after the sign. The attendance and sign-history screens are
 * opened from the same module.
 */
package com.dallalix.teldatro.sign;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapsInitializer;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.services.SignSnapshotService;
import com.dallalix.teldatro.ui.activity.ScheduleDetailActivity;
import com.dallalix.teldatro.ui.activity.SignDetailActivity;
import com.dallalix.teldatro.ui.activity.SignDetailInfoActivity;
import com.dallalix.teldatro.ui.activity.SignModuleActivity;
import com.dallalix.teldatro.ui.fragment.SignChangeFragment;
import com.dallalix.teldatro.workcircle.Staff;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in at a shop; shifts and attendance detail; sign history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SignInTest {

    /**
     * Stub backend; last(name) gives the newest request with that name, or null when none was
     * sent, which is what the assertNull checks depend on.
     */
    private StubServer server;
    private SignModuleActivity screen;
    /**
     * Assigned in setUp only when the fragment manager holds a SignChangeFragment; the tests use
     * it without a null check.
     */
    private SignChangeFragment sign;

    @Before
    public void setUp() throws Exception {
        MapsInitializer.setNetworkEnable(false);
        server = AppHost.startServer();
        Staff.login();
        // Granted before the module is opened, so any permission check made while it starts
        // already finds them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        screen = (SignModuleActivity) Staff.nav(7);
        // Runs pending work before the fragment list is read, so fragments added after the
        // activity is created are included.
        AppHost.run(500);
        // If more than one SignChangeFragment is present, the last one in the list is kept.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SignChangeFragment) {
                sign = (SignChangeFragment) f;
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        Staff.done(server);
    }

    /** A fix as the AMap location SDK hands it to the listener the screen registered. */
    private void located(int errorCode) {
        // Built by hand and passed straight to the fragment's listener, so no location SDK runs in
        // the test.
        AMapLocation fix = new AMapLocation("gps");
        // 0 leads to a nearby-shops request; failedFixAsksForNoShops shows that a nonzero code
        // (12) sends none.
        fix.setErrorCode(errorCode);
        fix.setLatitude(40.7307);
        fix.setLongitude(-73.9867);
        fix.setPoiName("North Street");
        sign.onLocationChanged(fix);
        // Gives the shop lookup and config requests time to answer before the callers assert on
        // them.
        AppHost.run(1500);
    }

    /** The capture service the screen started for the shop's camera. */
    private ServiceController<SignSnapshotService> captureService() {
        // getNextStartedService removes each intent it returns, so non-capture intents skipped
        // here are gone, and a second call cannot find the same capture intent again.
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (SignSnapshotService.class.getName().equals(started.getComponent().getClassName())) {
                assertEquals("1101", started.getStringExtra("id"));
                // Only create is run; the caller sends startCommand when its scenario needs the
                // capture to happen.
                return Robolectric.buildService(SignSnapshotService.class, started).create();
            }
        }
        // Reached when no capture service was started; callers call startCommand on the result
        // directly.
        return null;
    }

    @Test
    public void signsInAtTheNearestShopAndTheCaptureFollows() {
        located(0);
        assertEquals("40.7307", server.last("getNewNearbyShops").params.get("latitude"));
        assertTrue(Staff.texts(sign.getView()).contains("North Street Store"));
        assertEquals("101", server.last("getCheckinConfig").params.get("id"));
        // Fetched now but not started, so here the capture happens after the sign.
        ServiceController<SignSnapshotService> capture = captureService();

        AppHost.tap(sign.getView().findViewById(R.id.tv_sign_title));
        // Polls for up to 20000 until the tap has produced a signIn request.
        AppHost.until(() -> server.last("signIn") != null, 20000);
        assertEquals("101", server.last("signIn").params.get("depId"));
        assertEquals("40.7307", server.last("signIn").params.get("latitude"));

        // Capturing after the sign sends a snapshot for camera 1101 and then updateSignInfo, which
        // attaches picture 6101 to sign 5101.
        capture.startCommand(0, 1);
        AppHost.until(() -> server.last("snapshot") != null && server.last("updateSignInfo") != null, 20000);
        assertEquals("1101", server.last("snapshot").params.get("id"));
        assertEquals("5101", server.last("updateSignInfo").params.get("id"));
        assertEquals("6101", server.last("updateSignInfo").params.get("picsIds"));
    }

    @Test
    public void captureTakenBeforeSigningGoesWithTheSign() {
        located(0);
        // Here the capture runs before the tap, so picture 6101 goes in the signIn request itself
        // and no updateSignInfo follows.
        captureService().startCommand(0, 1);
        AppHost.run(1500);
        AppHost.tap(sign.getView().findViewById(R.id.tv_sign_title));
        AppHost.until(() -> server.last("signIn") != null, 20000);
        assertEquals("6101", server.last("signIn").params.get("picsIds"));
        assertNull(server.last("updateSignInfo"));
    }

    @Test
    public void failedFixAsksForNoShops() {
        located(12);
        assertNull(server.last("getNewNearbyShops"));
        assertEquals(screen.getString(R.string.sign_location_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void attendanceDetailShowsTheMonth() {
        AppHost.tap(Staff.withText(sign.getView(), screen.getString(R.string.schedule_attendance_detail)));
        ScheduleDetailActivity detail = Staff.open(shadowOf(screen).getNextStartedActivity());
        // Waits for the request and also for the list to have rows, because the adapter can be
        // unset or empty just after the request is sent.
        AppHost.until(() -> server.last("showUserAttendance") != null && ((RecyclerView) detail.findViewById(R.id.recycleview)).getAdapter() != null && ((RecyclerView) detail.findViewById(R.id.recycleview)).getAdapter().getItemCount() > 0, 20000);
        assertEquals("token-ann", server.last("showUserAttendance").params.get("token"));
        RecyclerView list = detail.findViewById(R.id.recycleview);
        Staff.count(list);
        assertTrue(Staff.texts(list).contains("Days worked"));
    }

    @Test
    public void signHistoryListsMySignsAndOpensOne() {
        // The history button belongs to the activity, not to the sign fragment.
        AppHost.tap(screen.findViewById(R.id.tv_detaile));
        SignDetailActivity history = Staff.open(shadowOf(screen).getNextStartedActivity());
        // Waits for exactly two rows so that position 0 below is bound.
        AppHost.until(() -> server.last("getSigns") != null && ((RecyclerView) history.findViewById(R.id.sign_detail_list)).getAdapter() != null && Staff.count((RecyclerView) history.findViewById(R.id.sign_detail_list)) == 2, 20000);
        assertEquals("Ann Miller", server.last("getSigns").params.get("userName"));
        RecyclerView list = history.findViewById(R.id.sign_detail_list);
        assertEquals(2, Staff.count(list));
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder;
        // the tall h2000dp screen set by @Config gives room for the rows to be laid out.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(Staff.texts(row).contains("North Street Store"));
        AppHost.tap(Staff.withText(row, "North Street Store"));
        assertEquals(SignDetailInfoActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }
}
