/*
 * Robolectric tests of the patrol history list, on a 2000dp-tall screen. setUp signs in, opens
 * ShopChooseActivity from navigation entry 9, and taps its commit menu item to start
 * CruiseShopHistoryActivity, then waits for at least 2 rows plus another 1500 ms. Each test taps a
 * row's shop name. Finished patrols open CruiseCompleteActivity with their areas and points, and
 * the completed tab reloads with status 1. The user's own unfinished patrol restarts the checklist
 * in resume mode after a confirm, while another user's only shows a toast.
 */
package com.dallalix.teldatro.patrol;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseCompleteActivity;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseShopChangeActivity;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseShopHistoryActivity;
import com.dallalix.teldatro.module.cruiseshop.activity.ShopChooseActivity;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseLiveTaskResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The patrol history: finished patrols open their results, Ann's unfinished one can be resumed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PatrolHistoryTest {

    /**
     * The three fields are set in setUp before every test; rows is looked up only after the list
     * has bound.
     */
    private StubServer server;
    private CruiseShopHistoryActivity history;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Ann.signIn();
        // Navigation entry 9 opens the shop chooser, whose commit menu item leads to the history
        // screen.
        ShopChooseActivity choose = AppHost.launch(ShopChooseActivity.class, AppHost.nav(9));
        shadowOf(choose).clickMenuItem(R.id.action_commit);
        Intent open = Ann.next(choose, 20000);
        history = AppHost.launch(CruiseShopHistoryActivity.class, open);
        // The wait asks for at least 2 rows, not an exact count; the full list is expected to
        // reach 4, and the extra 1500 ms gives the rest time to bind.
        AppHost.until(() -> ((RecyclerView) history.findViewById(R.id.cruise_history_recyclerview)).getAdapter() != null && ((RecyclerView) history.findViewById(R.id.cruise_history_recyclerview)).getAdapter().getItemCount() >= 2, 20000);
        AppHost.run(1500);
        rows = history.findViewById(R.id.cruise_history_recyclerview);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void finishedPatrolShowsItsResults() {
        // The first history load asks with checkType 0.
        assertEquals("0", server.last("getLiveCheckLog").params.get("checkType"));
        assertEquals(4, rows.getAdapter().getItemCount());
        assertTrue(Ann.rows(rows).contains("Station Plaza Store"));
        // Row 2 is a finished patrol whose details open as task 801.
        Ann.tap(rows, 2, R.id.item_cruise_history_shop_name);
        Intent detail = Ann.next(history, 20000);
        assertEquals("801", detail.getStringExtra("id"));
        CruiseCompleteActivity complete = AppHost.launch(CruiseCompleteActivity.class, detail);
        // The wait needs the details request and the first area text, because the area list fills
        // asynchronously.
        AppHost.until(() -> server.last("getLiveCheckLogByTaskId") != null && Ann.rows((RecyclerView) complete.findViewById(R.id.cruise_shop_list)).contains("Storefront"), 20000);
        assertEquals("801", server.last("getLiveCheckLogByTaskId").params.get("liveTaskId"));
        // its three areas, the one failed point shown failed
        assertEquals("Storefront\nSales Floor\nCashier Area\n", Ann.rows((RecyclerView) complete.findViewById(R.id.cruise_shop_list)));
        String points = Ann.rows((RecyclerView) complete.findViewById(R.id.cruise_shop_detail_list));
        assertTrue(points.contains("Entrance is clean and clear\nResult: Qualified\n"));
        assertTrue(points.contains("Window display is up to date\nResult: Unqualified\n"));
    }

    @Test
    public void completedTabListsFinishedPatrolsOnly() {
        // The tab layout's first child holds the tab views, and index 2 among them is the
        // completed tab.
        AppHost.tap(((android.view.ViewGroup) ((android.view.ViewGroup) history.findViewById(R.id.cruise_history_tab_layout)).getChildAt(0)).getChildAt(2));
        // Waits for a request with status 1 and for the list to shrink to its 2 finished patrols.
        AppHost.until(() -> "1".equals(server.last("getLiveCheckLog").params.get("status")) && rows.getAdapter().getItemCount() == 2, 20000);
        assertTrue(Ann.rows(rows).contains("Harbor Mall Store"));
        // Harbor Mall's patrol opens Harbor Mall's areas
        Ann.tap(rows, 1, R.id.item_cruise_history_shop_name);
        Intent detail = Ann.next(history, 20000);
        assertEquals("802", detail.getStringExtra("id"));
        CruiseCompleteActivity complete = AppHost.launch(CruiseCompleteActivity.class, detail);
        AppHost.until(() -> server.last("getLiveCheckLogByTaskId") != null && ((RecyclerView) complete.findViewById(R.id.cruise_shop_list)).getAdapter().getItemCount() > 0, 20000);
        assertEquals("Mall Entrance\nStockroom\n", Ann.rows((RecyclerView) complete.findViewById(R.id.cruise_shop_list)));
    }

    @Test
    public void ownUnfinishedPatrolResumes() {
        // Row 0 is the signed-in user's own unfinished patrol; tapping it asks for confirmation
        // before resuming.
        Ann.tap(rows, 0, R.id.item_cruise_history_shop_name);
        AppHost.run(1500);
        PatrolChecklistTest.confirm();
        Intent resume = Ann.next(history, 20000);
        assertEquals(CruiseShopChangeActivity.class.getName(), resume.getComponent().getClassName());
        // The boolean extra must be true, and the serialized task result must carry task 803, the
        // same task PatrolChecklistTest commits.
        assertTrue(resume.getBooleanExtra("boolean", false));
        assertEquals("803", ((CruiseLiveTaskResult) resume.getSerializableExtra("data")).getTaskId());
    }

    @Test
    public void someoneElsesUnfinishedPatrolStaysClosed() {
        // Row 1 of the full list is another user's unfinished patrol, so only a toast with the
        // not-yours text may appear.
        Ann.tap(rows, 1, R.id.item_cruise_history_shop_name);
        AppHost.run(500);
        assertEquals(history.getString(R.string.cruise_task_not_yours), ShadowToast.getTextOfLatestToast());
    }
}
