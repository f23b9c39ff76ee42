/*
 * Drives the meeting set-up popup of a group chat as Bob, who owns the group. The tests cover how
 * a commit is refused: a title that is too long, or no camera picked. They pick a camera from the
 * shop list, pick members, and send. A successful commit must send addOrUpdateMeetings with the
 * title, camera id and member ids. It must also post a custom-element invitation into the group
 * and start BackgroundPlayService on the camera's stream. Other tests cover the group passing to
 * Ann when Bob leaves, and the meeting history listed in group settings.
 */
package com.dallalix.teldatro.messages;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.services.BackgroundPlayService;
import com.dallalix.teldatro.shops.ShopTestSetup;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.activity.ChatActivity;
import com.dallalix.teldatro.ui.activity.GroupListActivity;
import com.dallalix.teldatro.ui.activity.IpcHistoryActivity;
import com.dallalix.teldatro.ui.activity.IpcHistoryDetailActivity;
import com.dallalix.teldatro.ui.activity.KickGroupMemberActivity;
import com.dallalix.teldatro.ui.activity.ProfileSettingActivity;
import com.dallalix.teldatro.ui.activity.ShopFragmentActivity;
import com.dallalix.teldatro.ui.fragment.ShopFragment;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video meeting set up by a group chat's owner: a camera, members and a title. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Bob signs in before colleagues load, and the groups made below are his.
        Helpers.bob();
        Helpers.colleagues();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ownerSetsUpAMeetingWithACameraAndMembers() {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        AppHost.run(500);
        // The returned intent opens the new group chat, and its "identify" extra is the group id
        // used later to read the group's messages.
        Intent open = GroupTest.newGroupChat(home);
        String group = open.getStringExtra("identify");
        ChatActivity chat = AppHost.launch(ChatActivity.class, open);
        AppHost.run(500);
        chat.findViewById(R.id.chat_input_more).performClick();
        chat.findViewById(R.id.chat_input_ipc).performClick();
        // The set-up is a PopupWindow rather than an activity, so it is taken from Robolectric's
        // latest popup and driven through its content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View setting = popup.getContentView();
        AppHost.run(700);
        // the group's name is the default title: longer than ten characters, so nothing is set up
        setting.findViewById(R.id.btn_commit).performClick();
        assertEquals(chat.getString(R.string.ipc_setting_title_size_limit), ShadowToast.getTextOfLatestToast());

        // the camera: the shop list in its picking mode, where a shop row's camera is taken
        pickCamera(chat, setting);

        // the members: picked among the group's
        com.dallalix.teldatro.home.Views.click(setting, chat.getString(R.string.ipc_setting_member));
        // The chat only asks for the members page to start, so that intent is taken and launched
        // here by hand.
        KickGroupMemberActivity members = AppHost.launch(KickGroupMemberActivity.class, AppHost.nextStarted(chat, 20000));
        AppHost.run(1000);
        // Row 1 is the member whose id is later asserted as userIds "1".
        Ann.tap((RecyclerView) members.findViewById(R.id.activity_contact_list), 1, R.id.item_contact_name);
        // The pick is confirmed through the options menu item action_commit, passed as a
        // RoboMenuItem.
        members.onOptionsItemSelected(new RoboMenuItem(R.id.action_commit));
        AppHost.run(200);

        ((EditText) setting.findViewById(R.id.edit_title)).setText("Door check");
        // Overlay permission is granted only before the commit that is meant to succeed.
        ShadowSettings.setCanDrawOverlays(true);
        AppHost.run(700);
        setting.findViewById(R.id.btn_commit).performClick();
        AppHost.until(() -> server.last("addOrUpdateMeetings") != null, 20000);
        Map<String, String> sent = server.last("addOrUpdateMeetings").params;
        assertEquals("Door check", sent.get("name"));
        // "1001" is the id of the picked camera, and the stream URL checked below uses the same
        // id.
        assertEquals("1001", sent.get("deviceId"));
        assertEquals("1", sent.get("userIds"));
        // the invitation goes into the group chat, and the camera plays in the background
        assertTrue(Helpers.last(TIMConversationType.Group, group).getElement(0) instanceof TIMCustomElem);
        // Started services come off a queue one at a time, so the loop skips any that are not
        // BackgroundPlayService.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!play.getComponent().getClassName().equals(BackgroundPlayService.class.getName())) {
            play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // The expected URL swaps "service/" in the base URL for "live/1001.flv". For example, a
        // base ending in ".../service/" becomes ".../live/1001.flv".
        assertEquals(ApiConfig.getInstance().getBaseUrl().replace("service/", "live/1001.flv"), play.getStringExtra(BackgroundPlayService.EXTRA_URL));
        assertEquals(group, play.getStringExtra(BackgroundPlayService.EXTRA_GROUP_IDENTITY));
    }

    @Test
    public void cameraOfASetUpLeftUnsentIsNotKept() {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        AppHost.run(500);
        ChatActivity chat = AppHost.launch(ChatActivity.class, GroupTest.newGroupChat(home));
        AppHost.run(500);
        chat.findViewById(R.id.chat_input_more).performClick();
        chat.findViewById(R.id.chat_input_ipc).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View setting = popup.getContentView();
        AppHost.run(700);
        pickCamera(chat, setting);
        AppHost.run(700);
        // Cancel must close the popup, and the check below shows the camera picked before the
        // cancel is dropped.
        setting.findViewById(R.id.btn_cancel).performClick();
        assertTrue(!popup.isShowing());

        // opened again, the set-up shows no camera, and asks for one before anything else
        chat.findViewById(R.id.chat_input_ipc).performClick();
        setting = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.run(700);
        ((EditText) setting.findViewById(R.id.edit_title)).setText("Door check");
        AppHost.run(700);
        setting.findViewById(R.id.btn_commit).performClick();
        // Even with a valid short title, the missing camera is the first thing the commit reports.
        assertEquals(chat.getString(R.string.ipc_setting_device_tip), ShadowToast.getTextOfLatestToast());
    }

    /** Takes North Street Entrance's camera for the set-up, from the shop list in its picking mode. */
    private static void pickCamera(ChatActivity chat, View setting) {
        com.dallalix.teldatro.home.Views.click(setting, chat.getString(R.string.ipc_setting_select_device));
        ShopFragmentActivity shops = AppHost.launch(ShopFragmentActivity.class, AppHost.nextStarted(chat, 20000));
        // viewMode 1 is the shop list's picking mode, set by the intent the set-up sent.
        assertEquals(1, ShopFragment.viewMode);
        ShopTestSetup.runShopService();
        View list = shops.getWindow().getDecorView();
        // The shop rows arrive from the stub server, so the test polls until the named shop shows
        // before clicking it.
        AppHost.until(() -> com.dallalix.teldatro.home.Views.shows(list, "North Street Entrance"), 20000);
        com.dallalix.teldatro.home.Views.click(list, "North Street Entrance");
        // The shop list finishing after the click shows that the pick returned to the set-up.
        AppHost.until(shops::isFinishing, 20000);
        assertTrue(shops.isFinishing());
    }

    @Test
    public void newOwnerPicksMembersAmongHerColleagues() throws Exception {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        AppHost.run(500);
        ProfileSettingActivity settings = GroupTest.groupSettings(GroupTest.newGroupChat(home));
        AppHost.run(1000);
        // Bob leaves: the group passes to Ann, who logs in on her phone (no user infos kept, her colleagues loaded as at login)
        settings.findViewById(R.id.btnDel).performClick();
        GroupTest.confirm();
        // The cached UserInfoManager instance is dropped, so Ann starts with no user infos kept
        // from Bob's session.
        AppHost.forget(com.dallalix.teldatro.util.UserInfoManager.class, "instance");
        com.dallalix.teldatro.home.Session.login("ann@store.test");
        // Colleagues are loaded again for Ann, as happens at login.
        Helpers.colleagues();
        HomeActivity annHome = AppHost.launch(HomeActivity.class, new Intent());
        annHome.findViewById(R.id.home_tab_message).performClick();
        GroupListActivity groups = GroupTest.groupList(annHome);
        // The group's row is titled with the remaining members' show names, joined by a comma.
        com.dallalix.teldatro.home.Views.click(groups.findViewById(R.id.list), "Ann Miller,Carol Diaz");
        ChatActivity chat = AppHost.launch(ChatActivity.class, AppHost.nextStarted(groups, 20000));
        AppHost.run(500);
        chat.findViewById(R.id.chat_input_more).performClick();
        chat.findViewById(R.id.chat_input_ipc).performClick();
        View setting = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.run(700);
        com.dallalix.teldatro.home.Views.click(setting, chat.getString(R.string.ipc_setting_member));
        KickGroupMemberActivity members = AppHost.launch(KickGroupMemberActivity.class, AppHost.nextStarted(chat, 20000));
        AppHost.run(1000);
        // The whole row list is turned into a string, so the check only needs Carol to appear
        // somewhere in it.
        assertTrue(Helpers.rows((RecyclerView) members.findViewById(R.id.activity_contact_list)).toString().contains("Carol Diaz"));
    }

    @Test
    public void groupSettingsListTheMeetingsHeld() {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        AppHost.run(500);
        ProfileSettingActivity settings = GroupTest.groupSettings(GroupTest.newGroupChat(home));
        AppHost.run(1000);
        com.dallalix.teldatro.home.Views.click(settings.getWindow().getDecorView(), settings.getString(R.string.ipc_history));
        IpcHistoryActivity history = AppHost.launch(IpcHistoryActivity.class, AppHost.nextStarted(settings, 20000));
        // The request and the filled adapter can come at different times, so the test waits for
        // both, with exactly two meetings in the list.
        AppHost.until(() -> server.last("queryMeetingsByUserIdByPage") != null && ((RecyclerView) history.findViewById(R.id.recycleview)).getAdapter() != null && ((RecyclerView) history.findViewById(R.id.recycleview)).getAdapter().getItemCount() == 2, 20000);
        // The history is fetched with Bob's token.
        assertEquals("token-bob", server.last("queryMeetingsByUserIdByPage").params.get("token"));
        RecyclerView list = history.findViewById(R.id.recycleview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Helpers.rows(list).get(0).contains("Morning check with North Street"));
        // Tapping the title of the first row opens that meeting's detail page.
        Ann.tap(list, 0, R.id.tv_title);
        assertEquals(IpcHistoryDetailActivity.class.getName(), AppHost.nextStarted(history, 20000).getComponent().getClassName());
    }
}
