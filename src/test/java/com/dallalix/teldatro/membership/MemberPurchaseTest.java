/*
 * Drives the member purchase list and face verify screens under Robolectric against a stub server,
 * checking which query parameters each screen sends and how many rows it shows. Each test builds
 * the screen's intent by hand and opens it with Member.open. The server is started and a user
 * signed in before every test, and the server is stopped after, so server.last sees only this
 * test's requests. The list screen is opened with DETAIL_TYPE 1 for ticket history and 2 for the
 * most-bought ranking, and the verify screen re-queries when another face set id is typed and Go
 * is pressed.
 */
package com.dallalix.teldatro.membership;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.activity.MemberShipListActivity;
import com.dallalix.teldatro.membership.activity.MemberShipVerifyActivity;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Member purchases and face check (nothing starts these screens: opened by their intents). */
@RunWith(RobolectricTestRunner.class)
public class MemberPurchaseTest {

    /**
     * Started fresh in setUp and stopped in tearDown; tests read the newest request per endpoint
     * from it.
     */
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

    /**
     * Unwraps the pull-to-refresh wrapper, so rows are counted and read on the inner RecyclerView
     * rather than on the wrapper.
     */
    private static RecyclerView list(MemberShipListActivity screen) {
        return ((PullToRefreshRecycleView) screen.findViewById(R.id.membership_list_view)).getRefreshableView();
    }

    @Test
    public void aMembersTicketsAndMostBoughtGoodsAreListed() throws Exception {
        // Takes entry 0 of the getVipByDepId fixture's data.content array as a VipBo, so the
        // member matches what the stub server serves.
        VipBo grace = JSON.parseObject(AppHost.data("getVipByDepId")).getJSONObject("data").getJSONArray("content").getObject(0, VipBo.class);
        Intent history = new Intent().putExtra("SELECTED_MEMBER", grace).putExtra("DETAIL_TYPE", 1);
        MemberShipListActivity tickets = Member.open(MemberShipListActivity.class, history);
        // Opening with type 1 must query tickets by faceCustomerId 9501, the value expected for
        // this fixture member.
        assertEquals("9501", server.last("face/faceVip/getFaceTicketByPage").params.get("faceCustomerId"));
        RecyclerView rows = list(tickets);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("North Street Store", Member.rowText(rows, 0, R.id.membership_purchase_department_name));

        // putExtra changes history in place, so this second screen gets the same member with
        // DETAIL_TYPE replaced by 2.
        MemberShipListActivity rank = Member.open(MemberShipListActivity.class, history.putExtra("DETAIL_TYPE", 2));
        assertEquals("9501", server.last("face/faceVip/getCostStatistics").params.get("faceCustomerId"));
        rows = list(rank);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Coffee", Member.rowText(rows, 0, R.id.membership_rank_name));
    }

    @Test
    public void faceMatchesAreGroupedAndAnotherFaceSetIsAskedForOnGo() {
        MemberShipVerifyActivity verify = Member.open(MemberShipVerifyActivity.class, new Intent());
        // Opening with an empty intent must query a default face set and ask for unverified
        // matches only, hasVerify 0.
        assertEquals("S_1084_1", server.last("support/getFaceConfidenceByPage").params.get("faceSetIds"));
        assertEquals("0", server.last("support/getFaceConfidenceByPage").params.get("hasVerify"));
        RecyclerView rows = ((PullToRefreshRecycleView) verify.findViewById(R.id.membership_verify_list)).getRefreshableView();
        assertEquals(2, rows.getAdapter().getItemCount());
        // The first summary label must show the figures exactly as the stub's reply gives them.
        assertEquals("T3:0.7", ((TextView) verify.findViewById(R.id.membership_verify_t1)).getText().toString());

        ((EditText) verify.findViewById(R.id.membership_verify_department)).setText("S_1084_2");
        // Go sends the new query asynchronously, so the next line polls for up to 20 seconds until
        // the newest request carries the typed id.
        verify.findViewById(R.id.membership_verify_go).performClick();
        AppHost.until(() -> "S_1084_2".equals(server.last("support/getFaceConfidenceByPage").params.get("faceSetIds")), 20000);
        assertEquals("S_1084_2", server.last("support/getFaceConfidenceByPage").params.get("faceSetIds"));
    }

    @Test
    public void aMemberWithoutPurchasesGetsAnEmptyRank() throws Exception {
        // Entry 1 of the same fixture is a member whose statistics reply holds no rows.
        VipBo tom = JSON.parseObject(AppHost.data("getVipByDepId")).getJSONObject("data").getJSONArray("content").getObject(1, VipBo.class);
        MemberShipListActivity rank = Member.open(MemberShipListActivity.class, new Intent().putExtra("SELECTED_MEMBER", tom).putExtra("DETAIL_TYPE", 2));
        assertEquals("9502", server.last("face/faceVip/getCostStatistics").params.get("faceCustomerId"));
        // An empty statistics reply must give zero rows and must also end the loading state rather
        // than leave it shown.
        assertEquals(0, list(rank).getAdapter().getItemCount());
        assertFalse(((StateView) rank.findViewById(R.id.membership_list_stateview)).isShowLoading());
    }
}
