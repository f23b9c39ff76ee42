/*
 * Checks the screen listing staff logins for the previous day, opened from a bare Activity through
 * LoginDetailsActivity.start with an AccountInfo holding the counts. setUp launches the screen and
 * waits for countDetailLogs and two rows, so both tests begin on a loaded list. The tests then
 * switch the category through the title's popup, or feed a date to the picker callback.
 */
package com.dallalix.teldatro.devices;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.model.AccountInfo;
import com.dallalix.teldatro.shops.ShopTestSetup;
import com.dallalix.teldatro.ui.activity.LoginDetailsActivity;
import com.dallalix.teldatro.membership.model.MonthSelectView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Staff logins of yesterday, from the home's attendance card, filtered by logged in or not. */
@RunWith(RobolectricTestRunner.class)
public class LoginStatsTest {

    private StubServer server;
    /**
     * Shared by both tests and built in setUp, so each test gets a loaded screen.
     */
    private LoginDetailsActivity stats;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        ShopTestSetup.login();
        AccountInfo info = new AccountInfo();
        // The counts handed to the screen: a total of 2, split into 1 and 1.
        info.setTotal(2);
        info.setYesterdayCount(1);
        info.setYesterdayNoCount(1);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LoginDetailsActivity.start(home, info);
        stats = AppHost.launch(LoginDetailsActivity.class, shadowOf(home).getNextStartedActivity());
        AppHost.until(() -> server.last("countDetailLogs") != null && ShopTestSetup.count(stats.getWindow().getDecorView(), R.id.recycleview) == 2, 20000);
        // Extra run time after the wait lets any follow-up work settle before the tests read the
        // list.
        AppHost.run(1000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsYesterdaysLoginsByCategory() {
        View root = stats.getWindow().getDecorView();
        // The first load sends no status filter.
        assertNull(server.last("countDetailLogs").params.get("status"));
        assertEquals(2, ShopTestSetup.count(root, R.id.recycleview));
        assertTrue(ShopTestSetup.texts(ShopTestSetup.row(root, R.id.recycleview, 1)).contains("Bob Chen"));

        AppHost.tap(stats.findViewById(R.id.toolbar_title));
        // Both the popup and its list are private fields, reached by reflection.
        ListView categories = ReflectionHelpers.getField(ReflectionHelpers.getField(stats, "popupWindow"), "listView");
        // Picking item 2 of the popup reloads the list with status "1".
        Ann.tap(categories, 2, R.id.list_item_shop_popupwindow_name);
        AppHost.until(() -> server.last("countDetailLogs").params.get("status") != null, 20000);
        assertEquals("1", server.last("countDetailLogs").params.get("status"));
    }

    @Test
    public void onlyPastDaysCanBePicked() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        MonthSelectView.CallBack picker = ReflectionHelpers.getField(stats, "monthSelectCallBack");
        // Calendar.MONTH is zero-based, so 1 is added; the callback takes the date as year, month,
        // day, then two zeros.
        picker.confirm(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DATE), 0, 0);
        assertEquals(stats.getString(R.string.logindetails_date_tip), ShadowToast.getTextOfLatestToast());
        // A future date is refused with a toast, and no countLogs request is recorded.
        assertNull(server.last("countLogs"));
    }
}
