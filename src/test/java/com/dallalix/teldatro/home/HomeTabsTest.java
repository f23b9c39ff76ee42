/*
 * Robolectric tests of HomeActivity reached through a real login against a StubServer, with
 * ServiceHost reset before each test and its services stopped after it. loginAndOpenHome types
 * ann's credentials, taps the login button and launches HomeActivity with the intent the login
 * screen started. shown then runs the services the app started and checks that the requested tab's
 * fragment is visible and that it is the only tab with a true user-visible hint. listShows binds
 * every adapter row into a fresh holder, so rows that are off screen are checked too. The tests
 * cover the five tabs' data, the shop chooser filled without visiting the shop tab, and a forced
 * logout.
 */
package com.dallalix.teldatro.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.BdMessageHolder;
import com.dallalix.teldatro.event.ItemHolder;
import com.dallalix.teldatro.model.BDMessage;
import com.dallalix.teldatro.services.ServiceHost;
import com.dallalix.teldatro.storechoose.ui.StoreChooseActivity;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.fragment.FragmentConversation;
import com.dallalix.teldatro.ui.fragment.FragmentMine;
import com.dallalix.teldatro.ui.fragment.HomePageNewFragment;
import com.dallalix.teldatro.ui.fragment.ManagerFragment;
import com.dallalix.teldatro.ui.fragment.ShopFragment;
import com.teldatro.framework.widgets.XEditText;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HomeActivity after login, its five tabs each with the stand-in's data, the shown one told it is
 * visible; the local shop table filled after login; forced offline.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The service host starts a new process before the server starts and before any screen is
        // launched.
        ServiceHost.newProcess();
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        // Services are stopped before the server they may call.
        ServiceHost.stopAll();
        server.stop();
    }

    private HomeActivity loginAndOpenHome() {
        LoginActivity login = AppHost.launch(LoginActivity.class, new Intent());
        ((XEditText) login.findViewById(R.id.login_email)).setXEditTextContent("ann@store.test");
        ((XEditText) login.findViewById(R.id.login_password)).setXEditTextContent("ann-pass");
        AppHost.tap(login.findViewById(R.id.login_btn_login));
        // Robolectric only records a started activity, so the intent from login is taken here and
        // HomeActivity is launched by hand with it, which keeps its extras.
        Intent next = AppHost.nextStarted(login, 20000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = AppHost.launch(HomeActivity.class, next);
        // Lets the home screen's first requests and fragment set-up run before a tab is read.
        AppHost.run(2000);
        return home;
    }

    /**
     * The shown fragment of the given class, after the app's started services ran; it alone of the
     * tabs is told it is visible to the user.
     */
    private View shown(HomeActivity home, Class<? extends Fragment> type) {
        // Main-thread time before and after runStarted lets the services be started, run and then
        // have their results delivered to the tab.
        AppHost.run(1500);
        ServiceHost.runStarted();
        AppHost.run(1500);
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        // The class name is the failure message, so a failing check names the tab that is not
        // visible.
        assertTrue(type.getSimpleName(), f.isVisible());
        for (Class<?> tab : new Class<?>[]{HomePageNewFragment.class, ShopFragment.class, ManagerFragment.class, FragmentConversation.class, FragmentMine.class}) {
            Fragment other = home.getSupportFragmentManager().findFragmentByTag(tab.getSimpleName());
            // A tab that has not been created yet is null and passes; any tab that exists must
            // have a true hint only if it is the shown one.
            assertTrue(tab.getSimpleName(), other == null || other.getUserVisibleHint() == (other == f));
        }
        return f.getView();
    }

    private static int count(View root, int listId) {
        return ((RecyclerView) root.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Whether a row of the list, bound by its adapter, shows the text. */
    @SuppressWarnings("unchecked")
    private static boolean listShows(View root, int listId, String text) {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        // The adapter is used raw, which is why unchecked warnings are suppressed on this method.
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row gets a new holder with the list as parent, so the check does not depend on
            // which rows are laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (shows(holder.itemView, text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(View v, String text) {
        // Only visible TextViews count, and a part of the text is enough; for example, "North
        // Street Store" matches a longer shop line.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        // Groups are searched depth first, and the search stops at the first child that shows the
        // text.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void fiveTabsShowTheStandInsData() {
        HomeActivity home = loginAndOpenHome();
        // seven-day card + the 9 tags of getUserShopTags + the interest block (getNewEnterpriseTags)
        View tab = shown(home, HomePageNewFragment.class);
        assertEquals(11, count(tab, R.id.recycleview));
        assertNotNull(server.last("getDataOfLastSevenDays"));

        AppHost.tap(home.findViewById(R.id.home_tab_shop));
        tab = shown(home, ShopFragment.class);
        // Three shops come back for ann from getUserShopList.
        assertEquals(3, count(tab, R.id.fragment_shop_list));
        assertTrue(listShows(tab, R.id.fragment_shop_list, "North Street Store"));
        // The shop tab asks for the list without devices, sending containDevice as "0".
        assertEquals("0", server.last("getUserShopList").params.get("containDevice"));

        AppHost.tap(home.findViewById(R.id.home_tab_manager));
        tab = shown(home, ManagerFragment.class);
        // One banner plus 23 module tiles, from getModules.
        assertEquals(1 + 23, count(tab, R.id.tab_manager_list));
        assertNotNull(server.last("getModules"));

        // The message tab is chosen by posting an ItemHolder event with HomeActivity.TAB_MESSAGE
        // rather than by a tap.
        EventBus.getDefault().post(new ItemHolder(HomeActivity.TAB_MESSAGE));
        tab = shown(home, FragmentConversation.class);
        assertEquals(4, count(tab, R.id.recycleview));
        assertTrue(listShows(tab, R.id.recycleview, "Patrol task for Station Plaza Store is due today"));
        // The message tab asks for up to 5000 undone messages in one request.
        assertEquals("5000", server.last("getUndoneMessages").params.get("num"));

        AppHost.tap(home.findViewById(R.id.home_tab_mine));
        tab = shown(home, FragmentMine.class);
        assertEquals("Ann Miller", ((TextView) tab.findViewById(R.id.mine_name)).getText().toString());
        assertEquals("token-ann", server.last("getMyInfo").params.get("token"));
    }

    @Test
    public void shopChooserHasTheShopsWithoutAVisitToTheShopsTab() {
        HomeActivity home = loginAndOpenHome();
        // Running the started services after login fills the local shop table that the chooser
        // reads later.
        ServiceHost.runStarted();
        AppHost.run(1500);
        AppHost.tap(home.findViewById(R.id.home_tab_manager));
        AppHost.run(1500);
        RecyclerView apps = home.findViewById(R.id.tab_manager_list);
        apps.scrollToPosition(8); // module 12, the eighth tile after the banner
        // Views.find locates the tile by its text, which needs the row laid out; hence the scroll
        // just before.
        AppHost.tap(Views.find(apps, home.getString(R.string.btn_manage_xianxun_video)));
        Intent next = AppHost.nextStarted(home, 20000);
        assertEquals(StoreChooseActivity.class.getName(), next.getComponent().getClassName());
        StoreChooseActivity chooser = AppHost.launch(StoreChooseActivity.class, next);
        // The chooser fills its list from the local table, so the test polls until all three shops
        // are bound.
        AppHost.until(() -> count(chooser.getWindow().getDecorView(), R.id.shop_search_list) == 3, 20000);
        assertEquals(3, count(chooser.getWindow().getDecorView(), R.id.shop_search_list));
        assertTrue(listShows(chooser.getWindow().getDecorView(), R.id.shop_search_list, "North Street Store"));
        // The shop tab's fragment was never created, so the shops in the chooser cannot have come
        // from it.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(ShopFragment.class.getSimpleName()));
    }

    @Test
    public void forcedOfflineOpensLoginWithTheMessage() {
        HomeActivity home = loginAndOpenHome();
        BDMessage message = new BDMessage();
        message.setDescription("Signed in on another phone");
        // A BdMessageHolder event carries the logout message that HomeActivity receives.
        EventBus.getDefault().post(new BdMessageHolder(message));
        // peekNextStartedActivity does not consume the intent, so the poll leaves it for
        // getNextStartedActivity on the next line.
        AppHost.until(() -> shadowOf(home).peekNextStartedActivity() != null, 20000);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The message description is passed to LoginActivity under the "push_kicked" extra.
        assertEquals("Signed in on another phone", next.getStringExtra("push_kicked"));
        assertTrue(home.isFinishing());
    }
}
