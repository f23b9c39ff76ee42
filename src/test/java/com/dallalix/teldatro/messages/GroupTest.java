/*
 * Tests group chats made from the messages tab: building a group by picking colleagues, the
 * one-person and empty cases, the create-group name check, the contacts' groups list, the owner
 * removing a member and leaving, and renaming. pick drives the flow most tests share: open the
 * tab, tap the toolbar's plus, choose the group chat item in the popup, launch the contact picker
 * from its recorded intent, tap the given rows, commit, and return the intent home starts next.
 * groupSettings reaches the group's settings from the chat title and groupList the contacts'
 * groups list from the tab's left icon. The stub server records saveGroupDialog, kickSomebody,
 * quitDialog and updateGroupDialog for the asserts, and one test signs in as another user to see
 * the group handed on.
 */
package com.dallalix.teldatro.messages;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Session;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.activity.ChatActivity;
import com.dallalix.teldatro.ui.activity.ContactV2Activity;
import com.dallalix.teldatro.ui.activity.CreateGroupActivity;
import com.dallalix.teldatro.ui.activity.GroupListActivity;
import com.dallalix.teldatro.ui.activity.KickGroupMemberActivity;
import com.dallalix.teldatro.ui.activity.ModifyInputActivity;
import com.dallalix.teldatro.ui.activity.ProfileSettingActivity;
import com.teldatro.framework.widgets.XEditText;
import com.tencent.TIMConversationType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group chat made from the messages tab (its "+"), its settings, removing a member, leaving. Bob's colleagues are Ann and Carol. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /**
     * Started fresh in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Signed in as the user who will create, and so own, the groups.
        Helpers.bob();
        Helpers.colleagues();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The settings of the group chat that the intent opens, from the info icon of the chat's title. */
    static ProfileSettingActivity groupSettings(Intent open) {
        ChatActivity chat = AppHost.launch(ChatActivity.class, open);
        // Lets the chat load before its title's third child, the info icon, is tapped.
        AppHost.run(500);
        ((ViewGroup) chat.findViewById(R.id.chat_title)).getChildAt(2).performClick();
        return AppHost.launch(ProfileSettingActivity.class, AppHost.nextStarted(chat, 20000));
    }

    /** The tab's "+", its group chat item, Ann and Carol picked: returns the group chat's intent. */
    static Intent newGroupChat(HomeActivity home) {
        // Picker rows 2 and 4 are the two colleagues the class comment names.
        return pick(home, 2, 4);
    }

    /** The tab's "+", its group chat item, the given rows of the picker picked: returns what opens. */
    static Intent pick(HomeActivity home, int... rows) {
        home.findViewById(R.id.home_tab_message).performClick();
        AppHost.run(1000);
        View tab = home.getSupportFragmentManager().findFragmentByTag("FragmentConversation").getView();
        tab.findViewById(R.id.toolbar_right_image_btn).performClick();
        // The popup is read right after the tap and given time to show before its group chat item
        // is clicked by text.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.run(700);
        com.dallalix.teldatro.home.Views.click(popup.getContentView(), home.getString(R.string.discuss_group));
        ContactV2Activity picker = AppHost.launch(ContactV2Activity.class, AppHost.nextStarted(home, 20000));
        AppHost.run(1500);
        RecyclerView people = picker.findViewById(R.id.activity_contact_list);
        for (int row : rows) {
            Ann.tap(people, row, R.id.item_contact_name);
        }
        // Commits through onOptionsItemSelected with a fake menu item, as the toolbar's commit
        // would.
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.action_commit));
        AppHost.run(1500);
        // The empty-pick test expects null here when the picker starts nothing.
        return AppHost.nextStarted(home, 20000);
    }

    static void confirm() {
        // Presses OK on the latest alert and waits a second for the request it sends.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(1000);
    }

    @Test
    public void pickingTwoColleaguesMakesAGroupChatSavedAtTheServer() {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        AppHost.run(500);
        Intent chat = newGroupChat(home);
        // Two picked colleagues must give a group conversation, not a one-to-one one.
        assertEquals(TIMConversationType.Group, chat.getSerializableExtra("type"));
        String group = chat.getStringExtra("identify");
        // The saved group carries the IM group id and the picked colleagues' ids and names,
        // comma-joined in the same order.
        assertEquals(group, server.last("saveGroupDialog").params.get("tsGroupId"));
        assertEquals("1,3", server.last("saveGroupDialog").params.get("ids"));
        assertEquals("Ann Miller,Carol Diaz", server.last("saveGroupDialog").params.get("name"));
        // the group's portrait, drawn from its members, is uploaded
        assertTrue(server.last("uploadPicture") != null);
    }

    @Test
    public void oneColleaguePickedOpensAPlainChatAndNobodyPickedNothing() {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        AppHost.run(500);
        // One colleague picked gives a one-to-one chat with that colleague's id.
        Intent chat = pick(home, 4);
        assertEquals(TIMConversationType.C2C, chat.getSerializableExtra("type"));
        assertEquals("carol", chat.getStringExtra("identify"));
        // A second pick on the same home with no rows starts nothing and saves no group.
        assertNull(pick(home));
        assertNull(server.last("saveGroupDialog"));
    }

    @Test
    public void createGroupScreenAsksForANameFirst() {
        CreateGroupActivity create = AppHost.launch(CreateGroupActivity.class, new Intent().putExtra("type", "Private"));
        // Adding members before a name is entered must only toast.
        create.findViewById(R.id.btn_add_group_member).performClick();
        assertEquals(create.getString(R.string.create_group_need_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactsGroupsEntryListsTheGroupAndOpensItsChat() {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        AppHost.run(500);
        String group = newGroupChat(home).getStringExtra("identify");
        GroupListActivity groups = groupList(home);
        ListView list = groups.findViewById(R.id.list);
        // Row 0 shows the group by its name and row 1 the count line formatted with 1.
        assertTrue(Helpers.rows(list).get(0).contains("Ann Miller,Carol Diaz"));
        assertEquals(groups.getString(R.string.group_num, "1"), Helpers.rows(list).get(1));
        // Clicking the group's name opens its chat with the same group id.
        Views.click(list, "Ann Miller,Carol Diaz");
        Intent chat = AppHost.nextStarted(groups, 20000);
        assertEquals(group, chat.getStringExtra("identify"));
    }

    /** The groups entry of the contacts, from the messages tab's left icon, once it lists a group. */
    static GroupListActivity groupList(HomeActivity home) {
        AppHost.run(700);
        home.getSupportFragmentManager().findFragmentByTag("FragmentConversation").getView()
                .findViewById(R.id.toolbar_left_image_btn).performClick();
        ContactV2Activity contacts = AppHost.launch(ContactV2Activity.class, AppHost.nextStarted(home, 20000));
        AppHost.run(1500);
        com.dallalix.teldatro.home.Views.click(contacts.getWindow().getDecorView(), contacts.getString(R.string.discuss_group));
        GroupListActivity groups = AppHost.launch(GroupListActivity.class, AppHost.nextStarted(contacts, 20000));
        // Waits until the list has more than one row, the group and its count line.
        AppHost.until(() -> Helpers.rows((ListView) groups.findViewById(R.id.list)).size() > 1, 20000);
        return groups;
    }

    @Test
    public void aTapOnTheRightEndOfAClosedGroupRowOpensItsChatAndLeavesNothing() {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        AppHost.run(500);
        String group = newGroupChat(home).getStringExtra("identify");
        GroupListActivity groups = groupList(home);
        // the hidden "Leave the group" lies under the row's right end
        Views.click(groups.findViewById(R.id.list), groups.getString(R.string.chat_setting_quit));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(group, AppHost.nextStarted(groups, 20000).getStringExtra("identify"));
    }

    @Test
    public void ownerRemovesAMemberThenLeavesHandingTheGroupOn() throws Exception {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        AppHost.run(500);
        Intent open = newGroupChat(home);
        String group = open.getStringExtra("identify");
        ProfileSettingActivity settings = groupSettings(open);
        // Once members load, the title shows the count in full-width parentheses; 3 is the owner
        // plus two.
        AppHost.until(() -> (settings.getString(R.string.chat_setting_title) + "（3）").equals(settings.getTitle().toString()), 20000);
        RecyclerView grid = settings.findViewById(R.id.rv_friends_list);
        Helpers.laidOut(grid, 0);
        // Bob (the owner) first, Ann, Carol, then the add and remove cells, then the settings
        assertEquals(settings.getString(R.string.chat_setting_title) + "（3）", settings.getTitle().toString());
        assertTrue(String.join("|", Helpers.texts(grid)).startsWith("Bob|Bob Chen|Ann|Ann Miller|Carol|Carol Diaz"));

        // Index 4 is the remove cell: members at 0 to 2, then the add cell at 3.
        Ann.tap(grid, 4, R.id.fl_avatar);
        KickGroupMemberActivity kick = AppHost.launch(KickGroupMemberActivity.class,
                shadowOf(settings).getNextStartedActivityForResult().intent);
        AppHost.run(1000);
        RecyclerView members = kick.findViewById(R.id.activity_contact_list);
        // The request below must carry id 3 for the member tapped in this row.
        Ann.tap(members, 3, R.id.item_contact_name);
        kick.onOptionsItemSelected(new RoboMenuItem(R.id.action_commit));
        confirm();
        assertEquals(group, server.last("kickSomebody").params.get("tsGroupId"));
        assertEquals("3", server.last("kickSomebody").params.get("ids"));
        // After the confirm, the removal is sent for this group and the kick screen closes.
        assertTrue(kick.isFinishing());

        AppHost.run(700);
        // The delete button leaves the group after a confirm, and settings then close.
        settings.findViewById(R.id.btnDel).performClick();
        confirm();
        assertEquals(group, server.last("quitDialog").params.get("tsGroupId"));
        assertTrue(settings.isFinishing());

        // Ann, to whom the group passed, still has it
        Session.login("ann@store.test");
        // A fresh home as the other user must still list the group under its name after the owner
        // has left.
        HomeActivity annHome = AppHost.launch(HomeActivity.class, new Intent());
        annHome.findViewById(R.id.home_tab_message).performClick();
        ListView list = groupList(annHome).findViewById(R.id.list);
        assertTrue(Helpers.rows(list).get(0).contains("Ann Miller,Carol Diaz"));
    }

    @Test
    public void ownerRenamesTheGroupWithoutTheDeviceSubmitButton() {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        AppHost.run(500);
        Intent open = newGroupChat(home);
        ProfileSettingActivity settings = groupSettings(open);
        AppHost.run(1000);
        Views.click(settings.getWindow().getDecorView(), settings.getString(R.string.group_chat_name));
        // Tapping the group-name entry starts the input screen, launched here from its recorded
        // intent.
        ModifyInputActivity input = AppHost.launch(ModifyInputActivity.class, AppHost.nextStarted(settings, 20000));
        // the name is saved on leaving; the submit button is the device names' and stays hidden
        assertEquals(View.GONE, input.findViewById(R.id.modify_input_submit).getVisibility());
        ((XEditText) input.findViewById(R.id.modify_input_edit)).setXEditTextContent("Floor team");
        // Going back saves the name, sending updateGroupDialog asynchronously, hence the wait.
        input.onBackPressed();
        AppHost.until(() -> server.last("updateGroupDialog") != null, 20000);
        assertEquals("Floor team", server.last("updateGroupDialog").params.get("name"));
    }
}
