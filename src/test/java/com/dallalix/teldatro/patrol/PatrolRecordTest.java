/*
 * Robolectric tests that open the patrol record list through the app's navigation as a signed-in
 * user, then check the list's request and what tapping a row starts. setUp starts a fresh server,
 * signs in, launches the records screen and runs 2500 ms so the rows have loaded before a test
 * reads the recycler view. tearDown stops the server, so each test gets its own. One test checks
 * the empty time range sent, the row count, the date header and the detail screen of row 0. The
 * other checks that row 1 opens the scene screen.
 */
package com.dallalix.teldatro.patrol;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseCompleteActivity;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseRecordActivity;
import com.dallalix.teldatro.ui.activity.SenceActivity;
import com.oblaria.stickyrecyclerview.StickyHeaderAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The patrol and inspection records of the company, each opening its own detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PatrolRecordTest {

    private StubServer server;
    private CruiseRecordActivity records;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Ann.signIn();
        records = AppHost.launch(CruiseRecordActivity.class, AppHost.nav(24));
        // The 2500 ms run gives the list request time to answer and the adapter time to fill
        // before the assertions read it.
        AppHost.run(2500);
        rows = records.findViewById(R.id.recycleview);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void finishedPatrolRecordOpensItsResults() {
        // With no date filter chosen, both ends of the statistics query go out as empty strings.
        assertEquals("", server.last("findStatisticsOfTaskApp").params.get("startTime"));
        assertEquals("", server.last("findStatisticsOfTaskApp").params.get("endTime"));
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(Ann.rows(rows).contains("Harbor Mall Store"));
        // the header over the first record reads as its date
        StickyHeaderAdapter<RecyclerView.ViewHolder> headers = (StickyHeaderAdapter<RecyclerView.ViewHolder>) rows.getAdapter();
        // The header is built and bound by hand for position 0, the way the sticky header
        // decoration would do it.
        RecyclerView.ViewHolder header = headers.onCreateHeaderViewHolder(rows);
        headers.onBindHeaderViewHolder(header, 0);
        assertEquals("2024/05/07", ((TextView) header.itemView).getText().toString());
        // Tapping the department name of row 0 must start the completion screen, with the record
        // id passed as a string extra.
        Ann.tap(rows, 0, R.id.item_cruise_record_dept_name);
        Intent detail = Ann.next(records, 20000);
        assertEquals(CruiseCompleteActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("801", detail.getStringExtra("id"));
    }

    @Test
    public void sceneTaskRecordOpensItsScenes() {
        // Row 1 carries its task id as an int under INTENT_TASK_ID_TAG, so the extra is read with
        // getIntExtra; the default of 0 would fail the assertion.
        Ann.tap(rows, 1, R.id.item_cruise_record_dept_name);
        Intent scenes = Ann.next(records, 20000);
        assertEquals(SenceActivity.class.getName(), scenes.getComponent().getClassName());
        assertEquals(701, scenes.getIntExtra("INTENT_TASK_ID_TAG", 0));
    }
}
