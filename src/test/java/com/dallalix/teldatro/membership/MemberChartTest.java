/*
 * Drives the member chart screen of the module of type 23 under Robolectric, against a stub server
 * that is started and signed into before each test and stopped after it. Each test opens the
 * screen from the intent AppHost.nav builds, then checks three things: the requests the stub
 * received, looked up by endpoint and parameter; the texts and pies shown; and the shop remembered
 * in the membership preference file under the signed-in token. Dialogs are read through
 * ShadowDialog's latest dialog and dismissed before the next one opens. A change of shop is
 * delivered by posting a ShopChangedEvent on the default EventBus.
 */
package com.dallalix.teldatro.membership;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.activity.MemberShipChartActivity;
import com.dallalix.teldatro.membership.activity.MemberShipContactActivity;
import com.dallalix.teldatro.messages.Helpers;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.module.cruiseshop.event.ShopChangedEvent;
import com.dallalix.teldatro.util.StatisticsPrefUtil;
import com.dallalix.teldatro.widgets.chart.MyPieChart;
import com.dallalix.teldatro.workcircle.Staff;
import com.github.mikephil.charting.charts.PieChart;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member charts: the module of type 23. */
@RunWith(RobolectricTestRunner.class)
public class MemberChartTest {

    /**
     * A new stub per test; server.last(name) gives the latest request sent to that endpoint, or
     * null when none came.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // signIn(0) signs in the user whose token, token-ann, is the key the remembered shop is
        // read and written under.
        AppHost.signIn(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads a TextView's text by id; a view of another type at that id fails the cast.
     */
    private static String text(MemberShipChartActivity chart, int id) {
        return ((TextView) chart.findViewById(id)).getText().toString();
    }

    @Test
    public void navTakesTheFirstShopAndDrawsItsCharts() {
        // nav(23) returns the intent the module would start, so its target is checked before the
        // screen is opened with it.
        Intent intent = AppHost.nav(23);
        assertEquals(MemberShipChartActivity.class.getName(), intent.getComponent().getClassName());
        MemberShipChartActivity chart = Member.open(MemberShipChartActivity.class, intent);

        // With no shop remembered, the screen asks for a single shop (num 1) and loads the reports
        // of the one returned, so both report requests carry its id, 101.
        assertEquals("1", server.last("getUserShopList").params.get("num"));
        assertEquals("101", server.last("face/faceVipReport/getVipReportByDate").params.get("depId"));
        assertEquals("101", server.last("getInShopChartByDepId").params.get("id"));
        assertEquals("North Street Store", text(chart, R.id.membership_selected_department));
        assertEquals("33%", text(chart, R.id.membership_gender_text_percent_male));
        // the screen's own gender pie draws its two slices
        PieChart genderPie = chart.findViewById(R.id.membership_gender_chart);
        // The pie is drawn into an offscreen bitmap of its own size, and the test then expects one
        // draw angle per gender.
        genderPie.draw(new Canvas(Bitmap.createBitmap(genderPie.getWidth(), genderPie.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(2, genderPie.getDrawAngles().length);
        assertEquals("Members by age", text(chart, R.id.membership_age_title));
        assertEquals("Members and customers in store", text(chart, R.id.membership_average_customer_title));
        assertEquals("Member conversion rate", text(chart, R.id.membership_average_member_title));
        // Opening the screen stored the chosen shop as its id and name joined by a comma, the same
        // form Member.rememberShop writes.
        assertEquals("101,North Street Store", StatisticsPrefUtil.getPrefStringFromFile(chart, "membership_shared_preference", "token-ann", ""));

        // the gender and age blocks open their charts in a dialog
        chart.findViewById(R.id.membership_gender_ratio_layout).requestRectangleOnScreen(new Rect(0, 0, 320, 200), true);
        // Before the tap, the block was asked to scroll a 320 by 200 rectangle into view. The tap
        // goes to the view holding the gender ratio label, and the dialog's texts must then
        // include both gender labels.
        AppHost.tap(Staff.withText(chart.getWindow().getDecorView(), chart.getString(R.string.membership_gender_event_ratio)));
        List<String> gender = Helpers.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(gender.toString(), gender.contains(chart.getString(R.string.membership_male)) && gender.contains(chart.getString(R.string.membership_female)));
        // Closed before the age block is tapped, so only one dialog is showing when the next one
        // is read.
        ShadowDialog.getLatestDialog().dismiss();
        chart.findViewById(R.id.membership_age_ratio_layout).requestRectangleOnScreen(new Rect(0, 0, 320, 200), true);
        AppHost.tap(chart.findViewById(R.id.membership_age_title));
        assertTrue(Helpers.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("30 to 45"));
        ShadowDialog.getLatestDialog().dismiss();

        // The contact line is clicked through the view inside it that carries the manager member
        // label. The started intent must carry the current shop's id as DEPT_ID.
        com.dallalix.teldatro.home.Views.click(chart.findViewById(R.id.membership_contact_layout), chart.getString(R.string.manager_member));
        Intent next = shadowOf(chart).getNextStartedActivity();
        assertEquals(MemberShipContactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("DEPT_ID", -1));
    }

    @Test
    public void theAgeDialogDrawsItsSlices() {
        // Same start as the first test, without checking the requests again.
        MemberShipChartActivity chart = Member.open(MemberShipChartActivity.class, AppHost.nav(23));
        chart.findViewById(R.id.membership_age_ratio_layout).requestRectangleOnScreen(new Rect(0, 0, 320, 200), true);
        AppHost.tap(chart.findViewById(R.id.membership_age_title));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MyPieChart pie = dialog.findViewById(R.id.membership_pie_chart_dialog_chart);
        // The dialog's chart must already have a real size; its width and height go into the
        // failure message, so a collapsed layout shows at once.
        assertTrue(pie.getWidth() + "x" + pie.getHeight(), pie.getHeight() > 100);
        // drawn as the window draws it: three slices round the centre
        pie.draw(new Canvas(Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(3, pie.getDrawAngles().length);
        assertTrue(pie.getRadius() > 40);
        // and the last age row shows under it, inside the dialog
        View last = com.dallalix.teldatro.home.Views.find(dialog, "Over 45");
        int[] at = new int[2];
        last.getLocationInWindow(at);
        // The row's top in the window must lie below the pie, and its bottom within the dialog's
        // height, so the row is neither hidden by the chart nor cut off.
        assertTrue(at[1] > pie.getBottom() && at[1] + last.getHeight() <= dialog.getHeight());
        // a finger on the last slice checks its row
        float[] angles = pie.getDrawAngles();
        // The middle of the third slice is the rotation angle plus the first two slices plus half
        // the third, in degrees. With rotation 270 and three slices of 120, that is 270 + 240 + 60
        // = 570, the same direction as 210.
        double mid = Math.toRadians(pie.getRotationAngle() + angles[0] + angles[1] + angles[2] / 2);
        pie.getLocationInWindow(at);
        // The point lies at 0.8 of the radius from the chart's centre box, shifted by the chart's
        // window position, so it falls well inside the slice and short of its rim.
        float x = at[0] + pie.getCenterCircleBox().x + (float) Math.cos(mid) * pie.getRadius() * 0.8f;
        float y = at[1] + pie.getCenterCircleBox().y + (float) Math.sin(mid) * pie.getRadius() * 0.8f;
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, are dispatched from the dialog's root
        // so they reach the chart the way a finger would. run(300) then gives the tap time to act
        // before the row is checked.
        dialog.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        dialog.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        AppHost.run(300);
        // The view found by the row's text is itself a RadioButton, so the cast holds only while
        // rows are built that way.
        assertTrue(((android.widget.RadioButton) last).isChecked());
    }

    @Test
    public void aPickedShopIsRememberedAndAReportErrorIsToasted() {
        // A shop remembered before start takes the place of the first-shop lookup, so the
        // conversion chart is requested for id 102.
        Member.rememberShop("102,Harbor Mall Store");
        // Built with an ActivityController rather than Member.open, so the same instance can be
        // paused and resumed later.
        ActivityController<MemberShipChartActivity> controller = Robolectric.buildActivity(MemberShipChartActivity.class, AppHost.nav(23)).setup();
        MemberShipChartActivity chart = controller.get();
        // until polls the condition with 20000 as its limit, because setup alone does not wait for
        // the conversion request.
        AppHost.until(() -> server.last("getVipConvertChartByDepId") != null, 20000);
        assertEquals("102", server.last("getVipConvertChartByDepId").params.get("id"));

        FavorShop shop = new FavorShop();
        shop.setId(103);
        shop.setName("Station Plaza Store");
        // The assertions follow the post directly, so the screen updates the shown name and the
        // stored pair while it handles the event.
        EventBus.getDefault().post(new ShopChangedEvent(shop));
        assertEquals("Station Plaza Store", text(chart, R.id.membership_selected_department));
        assertEquals("103,Station Plaza Store", StatisticsPrefUtil.getPrefStringFromFile(chart, "membership_shared_preference", "token-ann", ""));

        // The store's report answers NO_DATA: the figures keep their last values, a toast says so.
        controller.pause().resume();
        // The pause and resume make the screen request the report again, now for shop 103. The
        // wait ends only once that request is seen and the data exception toast is the latest.
        AppHost.until(() -> server.last("face/faceVipReport/getVipReportByDate") != null && "103".equals(server.last("face/faceVipReport/getVipReportByDate").params.get("depId")) && chart.getString(R.string.membership_current_data_exception).equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("103", server.last("face/faceVipReport/getVipReportByDate").params.get("depId"));
        assertEquals(chart.getString(R.string.membership_current_data_exception), ShadowToast.getTextOfLatestToast());
        assertEquals("33%", text(chart, R.id.membership_gender_text_percent_male));
    }
}
