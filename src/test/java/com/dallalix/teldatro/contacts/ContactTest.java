/*
 * Tests the contacts screen and the contact picker against a stub server, with Ann logged in and
 * colleagues seeded through Helpers before each test. openContacts reaches ContactV2Activity the
 * way a user would, through the conversation fragment's toolbar icon, and waits until the list
 * holds at least four rows. Other tests reuse it or open the picker from CreateCourseActivity or
 * ContactOrgActivity. The RealTabHost shadows from the training tests apply to the whole class.
 * Assertions read row texts through Helpers and the parameters the stub last received.
 */
package com.dallalix.teldatro.contacts;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.messages.Helpers;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.training.CreateCourseTest;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.activity.ChatActivity;
import com.dallalix.teldatro.ui.activity.ContactOrgActivity;
import com.dallalix.teldatro.ui.activity.ContactV2Activity;
import com.dallalix.teldatro.ui.activity.CreateCourseActivity;
import com.dallalix.teldatro.ui.adapter.ContactListAdapter2;
import com.dallalix.teldatro.workcircle.Staff;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts (from the messages tab's icon) and the contact picker (here CreateCourse's attendees). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.dallalix.teldatro.training.RealTabHost.class, com.dallalix.teldatro.training.RealTabHost.Spec.class})
public class ContactTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Helpers.ann and Helpers.colleagues set up the logged-in user and the local colleague
        // table that the lists read.
        server = AppHost.startServer();
        Helpers.ann();
        Helpers.colleagues();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static ContactV2Activity openContacts() {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        // The runs of 500 and 1000 let the home screen, and then the message tab, finish loading
        // before their views are used.
        AppHost.run(500);
        home.findViewById(R.id.home_tab_message).performClick();
        AppHost.run(1000);
        // The contacts icon sits in the toolbar of the fragment tagged FragmentConversation.
        home.getSupportFragmentManager().findFragmentByTag("FragmentConversation").getView()
                .findViewById(R.id.toolbar_left_image_btn).performClick();
        ContactV2Activity contacts = AppHost.launch(ContactV2Activity.class, AppHost.nextStarted(home, 20000));
        // At least four rows are awaited because the list holds the header and the seeded
        // colleagues.
        AppHost.until(() -> ((RecyclerView) contacts.findViewById(R.id.activity_contact_list)).getAdapter() != null && ((RecyclerView) contacts.findViewById(R.id.activity_contact_list)).getAdapter().getItemCount() >= 4, 20000);
        return contacts;
    }

    @Test
    public void contactsListRecentAndAllColleaguesAndATapOpensTheChat() {
        ContactV2Activity contacts = openContacts();
        // Recent contacts are fetched with the logged-in user's token.
        assertEquals("token-ann", server.last("getRecentContactors").params.get("token"));
        RecyclerView list = contacts.findViewById(R.id.activity_contact_list);
        List<String> rows = Helpers.rows(list);
        // header (organization, tags, groups), Bob as recent, then Ann, Bob and Carol from the local table
        assertEquals(5, rows.size());
        // Rows 2 and 3 come from the local table, so row 3 is Bob Chen.
        assertTrue(rows.get(2).endsWith("Ann Miller") && rows.get(3).endsWith("Bob Chen"));

        // Tapping Bob's name opens ChatActivity with bob as the identify extra.
        Ann.tap(list, 3, R.id.item_contact_name);
        AppHost.run(500);
        Intent chat = AppHost.nextStarted(contacts, 20000);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("bob", chat.getStringExtra("identify"));
    }

    @Test
    public void organizationTreeListsTheUsersOfAnOrganization() {
        ContactV2Activity contacts = openContacts();
        RecyclerView list = contacts.findViewById(R.id.activity_contact_list);
        // Row 0, the header's organization entry, opens ContactOrgActivity.
        Ann.tap(list, 0, R.id.item_contact_org_layout);
        ContactOrgActivity org = AppHost.launch(ContactOrgActivity.class, AppHost.nextStarted(contacts, 20000));
        // Both requests go to the root organization O_7; the wait needs five rows, three
        // organizations followed by two people.
        AppHost.until(() -> server.last("getUserDosByOrganizeInPage") != null && ((RecyclerView) org.findViewById(R.id.contact_org_recyclerview)).getAdapter() != null && ((RecyclerView) org.findViewById(R.id.contact_org_recyclerview)).getAdapter().getItemCount() == 5, 20000);
        assertEquals("O_7", server.last("getOrganizesTree").params.get("id"));
        assertEquals("O_7", server.last("getUserDosByOrganizeInPage").params.get("id"));
        List<String> rows = Helpers.rows((RecyclerView) org.findViewById(R.id.contact_org_recyclerview));
        // the root's three organizations, then its people
        assertEquals(5, rows.size());
        assertTrue(rows.get(1).contains("North Region") && rows.get(4).endsWith("Bob Chen"));

        // an organization opens in place: its own organizations, sorted by name, and its people
        AppHost.tap(Staff.withText(org.findViewById(R.id.contact_org_recyclerview), "North Region"));
        // Tapping North Region refetches the tree for O_11 and replaces the list in place with
        // four rows.
        AppHost.until(() -> "O_11".equals(server.last("getOrganizesTree").params.get("id")) && ((RecyclerView) org.findViewById(R.id.contact_org_recyclerview)).getAdapter() != null && ((RecyclerView) org.findViewById(R.id.contact_org_recyclerview)).getAdapter().getItemCount() == 4, 20000);
        assertEquals("O_11", server.last("getOrganizesTree").params.get("id"));
        rows = Helpers.rows((RecyclerView) org.findViewById(R.id.contact_org_recyclerview));
        assertEquals(4, rows.size());
        // Harbor Mall Store comes before North Street Store because sub-organizations are sorted
        // by name.
        assertTrue(rows.get(0).equals("Harbor Mall Store") && rows.get(1).equals("North Street Store") && rows.get(3).endsWith("Bob Chen"));
    }

    @Test
    public void searchingANameNobodyHasSaysSo() {
        ContactV2Activity contacts = openContacts();
        // Clicking the hint brings up the search field.
        contacts.findViewById(R.id.contact_search_hint).performClick();
        ((TextView) contacts.findViewById(R.id.contact_search_edittext)).setText("bo");
        // Typing bo matches only Bob Chen, so the wait is for a single row.
        AppHost.until(() -> ((RecyclerView) contacts.findViewById(R.id.fragment_contact_search_list)).getAdapter() != null && ((RecyclerView) contacts.findViewById(R.id.fragment_contact_search_list)).getAdapter().getItemCount() == 1, 20000);
        RecyclerView found = contacts.findViewById(R.id.fragment_contact_search_list);
        assertEquals(1, found.getAdapter().getItemCount());
        // the name reads as it is, its own "Bo" coloured
        Spanned name = (Spanned) ((TextView) Helpers.laidOut(found, 0).itemView.findViewById(R.id.item_contact_name)).getText();
        assertEquals("Bob Chen", name.toString());
        // The first coloured span marks the match; its bounds cover Bo in the name's own case,
        // although bo was typed in lower case.
        ForegroundColorSpan match = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        assertEquals("Bo", name.subSequence(name.getSpanStart(match), name.getSpanEnd(match)).toString());

        ((TextView) contacts.findViewById(R.id.contact_search_edittext)).setText("zed");
        // An empty result is detected once the background view's texts contain the keyword.
        AppHost.until(() -> String.join("|", Helpers.texts(contacts.findViewById(R.id.fragment_contact_search_list_bg))).contains("zed"), 20000);
        assertEquals(0, found.getAdapter().getItemCount());
        // the message shows without its markup, the keyword in its colour
        String message = contacts.getString(R.string.contact_search_not_find) + "zed" + contacts.getString(R.string.contact_search_not_find_about);
        TextView shown = (TextView) com.dallalix.teldatro.home.Views.find(contacts.findViewById(R.id.fragment_contact_search_list_bg), message);
        assertTrue(String.join("|", Helpers.texts(contacts.findViewById(R.id.fragment_contact_search_list_bg))), shown != null);
        // Exactly one coloured span remains in the message, on the keyword.
        assertEquals(1, ((Spanned) shown.getText()).getSpans(0, message.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void pickerReturnsTheChosenColleaguesToItsCaller() {
        // Camera, storage and phone-state permissions are granted on the shadow application before
        // the course screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        CreateCourseActivity create = CreateCourseTest.openCreate();
        // Clicking the createcourse_binded_who text opens a multiple picker, marked by
        // CONTACT_MUTI under INTENT_USER_MODEL.
        com.dallalix.teldatro.home.Views.click(create.getWindow().getDecorView(), create.getString(R.string.createcourse_binded_who));
        Intent next = AppHost.nextStarted(create, 20000);
        assertEquals("CONTACT_MUTI", next.getStringExtra("INTENT_USER_MODEL"));
        ContactV2Activity picker = AppHost.launch(ContactV2Activity.class, next);
        AppHost.until(() -> ((RecyclerView) picker.findViewById(R.id.activity_contact_list)).getAdapter() != null && ((RecyclerView) picker.findViewById(R.id.activity_contact_list)).getAdapter().getItemCount() >= 4, 20000);
        RecyclerView list = picker.findViewById(R.id.activity_contact_list);
        // Row 3 is Bob; committing through onOptionsItemSelected finishes the picker and puts his
        // name on the course screen.
        Ann.tap(list, 3, R.id.item_contact_name);
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.action_commit));
        assertTrue(picker.isFinishing());
        assertEquals("Bob Chen", ((TextView) create.findViewById(R.id.createcourse_remind_people_tv)).getText().toString());

        // Saving a titled course sends saveTraining, and with a colleague picked its audience must
        // be 2.
        CreateCourseTest.type(create, R.id.createcourse_live_title_et, "Stock count");
        create.findViewById(R.id.createcourse_createlive_bt).performClick();
        AppHost.until(() -> server.last("saveTraining") != null, 20000);
        assertEquals("2", server.last("saveTraining").params.get("audience"));
    }

    @Test
    public void singlePickerKeepsOnlyTheLastColleagueTapped() {
        // CONTACT_SINGLE under type makes ContactOrgActivity a single picker, and
        // CONTACT_ENABLE_MINE is passed as false.
        Intent single = new Intent().putExtra("type", "CONTACT_SINGLE").putExtra("CONTACT_ENABLE_MINE", false);
        ContactOrgActivity org = AppHost.launch(ContactOrgActivity.class, single);
        RecyclerView list = org.findViewById(R.id.contact_org_recyclerview);
        // Five rows, as in the organization tree test: three organizations and then two people.
        AppHost.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5, 20000);
        // a quick second tap, on another colleague, before the picker has closed
        Ann.tap(list, 3, R.id.item_contact_layout);
        Ann.tap(list, 4, R.id.item_contact_layout);
        // Of the two quick taps, only the second, row 4, Bob Chen, may remain in getSelectedUsers.
        List<User> picked = ((ContactListAdapter2) list.getAdapter()).getSelectedUsers();
        assertEquals(1, picked.size());
        assertEquals("Bob Chen", picked.get(0).getShowName());
    }
}
