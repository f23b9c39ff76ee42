/*
 * Covers the marketing statistics screen: picking an activity from the list it starts for a
 * result, showing that activity's report, and narrowing the report by departments chosen in the
 * filter drawer. Results pass between screens by hand. The test opens the started intent as its
 * own activity, taps a row, and feeds that activity's result intent back through receiveResult.
 * Robolectric keeps the started-for-result intents in a queue, so tests drain it before a tap
 * whose intent they want to read.
 */
package com.dallalix.teldatro.membership;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.activity.MemberShipEventDepartmentActivity;
import com.dallalix.teldatro.membership.activity.MemberShipEventListActivity;
import com.dallalix.teldatro.membership.activity.MemberShipEventStatisticActivity;
import com.dallalix.teldatro.patrol.Ann;
import com.robinhood.ticker.TickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Marketing activity statistics: the module of type 25, the activity picked from the list, the drawer's filters. */
@RunWith(RobolectricTestRunner.class)
public class MemberEventTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the statistics as the module of type 25 does and picks the first activity of the list it opens. */
    private MemberShipEventStatisticActivity openWithFirstActivity() {
        Intent intent = AppHost.nav(25);
        assertEquals(MemberShipEventStatisticActivity.class.getName(), intent.getComponent().getClassName());
        MemberShipEventStatisticActivity statistic = Member.open(MemberShipEventStatisticActivity.class, intent);
        // On opening, the statistics screen itself starts the activity list for a result; that
        // intent is taken here.
        ShadowActivity.IntentForResult pick = shadowOf(statistic).getNextStartedActivityForResult();
        assertEquals(MemberShipEventListActivity.class.getName(), pick.intent.getComponent().getClassName());

        MemberShipEventListActivity list = Member.open(MemberShipEventListActivity.class, pick.intent);
        // The list asks for pages of 20, and the stub answers with two activities.
        assertEquals("20", server.last("api.marketing.base.getActivitiesByPage").params.get("pageSize"));
        RecyclerView rows = list.findViewById(R.id.recycleview);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Spring coffee week", Member.rowText(rows, 0, R.id.item_activities_list_text));
        // The tap only sets RESULT_OK and the chosen activity on the list; receiveResult below
        // hands them to the statistics screen as the system would.
        Ann.tap(rows, 0, R.id.item_activities_list_text);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        shadowOf(statistic).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        // run(1500) gives the report request started by the result time to go out and be answered.
        AppHost.run(1500);
        return statistic;
    }

    @Test
    public void thePickedActivitysReportIsShown() {
        MemberShipEventStatisticActivity statistic = openWithFirstActivity();
        TickerView rate = statistic.findViewById(R.id.membership_event_coupon_rate);
        // The rate is a TickerView that changes its text over time, so the test waits for the
        // final value.
        AppHost.until(() -> "47.5%".equals(rate.getText()), 20000);
        assertEquals("47.5%", rate.getText());
        assertEquals("Spring coffee week", ((TextView) statistic.findViewById(R.id.membership_event_activity_name)).getText().toString());
        StubServer.Request report = server.last("api.marketing.report.getMarketingReportData");
        assertEquals("61", report.params.get("activity_ids"));
        // activity_ids carries the picked activity's id, 61; dep_ids stays empty while no
        // department filter is set.
        assertEquals("", report.params.get("dep_ids"));
        // Two charts are added for this report, and the gender chart's labels give each count
        // after its name.
        assertEquals(2, ((LinearLayout) statistic.findViewById(R.id.membership_event_chart_layout)).getChildCount());
        // the gender pie counts its members under the chart
        String charts = Ann.texts(statistic.findViewById(R.id.membership_event_chart_layout));
        assertTrue(charts, charts.contains("Male 9") && charts.contains("Female 14"));

        // the second activity picked shows its own figures
        while (shadowOf(statistic).getNextStartedActivityForResult() != null) {
        }
        AppHost.tap(statistic.findViewById(R.id.membership_event_activity_name));
        ShadowActivity.IntentForResult pick = shadowOf(statistic).getNextStartedActivityForResult();
        MemberShipEventListActivity list = Member.open(MemberShipEventListActivity.class, pick.intent);
        // Row 1 is the second activity, id 62, whose report gives 37.5% and its own gender counts.
        Ann.tap((RecyclerView) list.findViewById(R.id.recycleview), 1, R.id.item_activities_list_text);
        shadowOf(statistic).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        AppHost.until(() -> "37.5%".equals(rate.getText()), 20000);
        assertEquals("37.5%", rate.getText());
        assertEquals("62", server.last("api.marketing.report.getMarketingReportData").params.get("activity_ids"));
        assertEquals("Member double points day", ((TextView) statistic.findViewById(R.id.membership_event_activity_name)).getText().toString());
        charts = Ann.texts(statistic.findViewById(R.id.membership_event_chart_layout));
        assertTrue(charts, charts.contains("Male 6") && charts.contains("Female 9"));
    }

    @Test
    public void departmentsPickedInTheDrawerNarrowTheReportAndResetWidensIt() {
        MemberShipEventStatisticActivity statistic = openWithFirstActivity();
        // the module of type 25's own start of the statistics is still listed: the next start is the tap's
        while (shadowOf(statistic).getNextStartedActivityForResult() != null) {
        }
        // The filter menu item opens the drawer that holds the department field and the submit and
        // reset buttons.
        shadowOf(statistic).clickMenuItem(R.id.action_filter);
        AppHost.run(500);
        // the drawer slides open as frames are drawn, which the test host does not draw: one frame is drawn here
        statistic.findViewById(R.id.membership_event_drawer_root).computeScroll();
        AppHost.run(100);
        // The department field starts the department list for a result; the stub gives three rows,
        // the all row and two departments.
        AppHost.tap(statistic.findViewById(R.id.membership_event_attend_department));
        ShadowActivity.IntentForResult pick = shadowOf(statistic).getNextStartedActivityForResult();
        MemberShipEventDepartmentActivity departments = Member.open(MemberShipEventDepartmentActivity.class, pick.intent);
        ListView rows = departments.findViewById(R.id.membership_event_department_list);
        assertEquals(3, rows.getAdapter().getCount());
        // The first row, "all", picks every department of the activity.
        AppHost.tap(rows.getChildAt(0).findViewById(R.id.membership_department_name));
        // Commit sets the list's result with the departments picked; as with the activity list, it
        // is delivered by hand.
        shadowOf(departments).clickMenuItem(R.id.action_commit);

        shadowOf(statistic).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(departments).getResultIntent());
        // The field shows the picked names joined by a comma, and the report sent after submit
        // lists their ids in the same order, 101,102.
        assertEquals("North Street Store,Harbor Mall Store",
                ((TextView) statistic.findViewById(R.id.membership_event_attend_department)).getText().toString());
        statistic.findViewById(R.id.membership_event_sort_submit).performClick();
        AppHost.until(() -> server.last("api.marketing.report.getMarketingReportData") != null && "101,102".equals(server.last("api.marketing.report.getMarketingReportData").params.get("dep_ids")), 20000);
        assertEquals("101,102", server.last("api.marketing.report.getMarketingReportData").params.get("dep_ids"));

        // Reset clears the department choice and asks again with dep_ids empty, as in the first
        // report.
        statistic.findViewById(R.id.membership_event_sort_reset).performClick();
        AppHost.until(() -> "".equals(server.last("api.marketing.report.getMarketingReportData").params.get("dep_ids")), 20000);
        assertEquals("", server.last("api.marketing.report.getMarketingReportData").params.get("dep_ids"));
    }

    @Test
    public void submittingBeforeAnActivityIsPickedAsksNothing() {
        // The activity list's result is never fed back, so no activity is picked.
        MemberShipEventStatisticActivity statistic = Member.open(MemberShipEventStatisticActivity.class, AppHost.nav(25));
        statistic.findViewById(R.id.membership_event_sort_submit).performClick();
        AppHost.run(500);
        // Submit then only shows the data exception toast and sends no report request.
        assertEquals(statistic.getString(R.string.get_data_exception), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("api.marketing.report.getMarketingReportData"));
    }

    @Test
    public void theDepartmentFilterWaitsForAnActivity() {
        MemberShipEventStatisticActivity statistic = Member.open(MemberShipEventStatisticActivity.class, AppHost.nav(25));
        // The list started on open is drained, so any intent queued afterward could only come from
        // the tap.
        while (shadowOf(statistic).getNextStartedActivityForResult() != null) {
        }
        statistic.findViewById(R.id.membership_event_attend_dept_layout).performClick();
        // Without a picked activity, tapping the department layout starts nothing.
        assertNull(shadowOf(statistic).getNextStartedActivityForResult());
    }
}
