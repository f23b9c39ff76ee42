/*
 * Drives the contact-tag screens against a local test server. The shared openTags helper goes from
 * the contacts screen to the tag list. Each test then reads, creates, edits or deletes a tag
 * through taps and menu items. Each test starts its own server and loads its data in setUp, and
 * stops the server in tearDown. Assertions check both the on-screen lists and the parameters of
 * the last request the server recorded for each endpoint.
 */
package com.dallalix.teldatro.contacts;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.messages.Helpers;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.ui.activity.ContactLabelActivity;
import com.dallalix.teldatro.ui.activity.ContactLabelListActivity;
import com.dallalix.teldatro.ui.activity.ContactV2Activity;
import com.teldatro.framework.widgets.XEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Contact tags, from the contacts' "Contact tags" entry. */
@RunWith(RobolectricTestRunner.class)
public class LabelTest {

    /**
     * Started before each test and stopped after it; the tests read server.last(name) as the
     * latest recorded request to an endpoint, and as null when no such request was made.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started first so that the two Helpers calls that follow run with it in
        // place.
        server = AppHost.startServer();
        Helpers.ann();
        Helpers.colleagues();
    }

    @After
    public void tearDown() {
        // Stops the server that this test's setUp started.
        server.stop();
    }

    /**
     * Static so that other tests can reuse it. It opens contacts, taps the tag entry in the first
     * row, launches the activity that tap started, and waits up to 20 s for the tag list to hold
     * two rows.
     */
    static ContactLabelListActivity openTags() {
        ContactV2Activity contacts = ContactTest.openContacts();
        RecyclerView list = contacts.findViewById(R.id.activity_contact_list);
        Ann.tap(list, 0, R.id.item_contact_label_layout);
        // Robolectric only records started activities, so nextStarted waits up to 20000 ms for the
        // intent the tap fired and launch builds the screen from it.
        ContactLabelListActivity tags = AppHost.launch(ContactLabelListActivity.class, AppHost.nextStarted(contacts, 20000));
        // The adapter is only set once the tags are in, so it is checked for null before counting;
        // the tests use rows 0 and 1.
        AppHost.until(() -> ((RecyclerView) tags.findViewById(R.id.contact_label_list)).getAdapter() != null && ((RecyclerView) tags.findViewById(R.id.contact_label_list)).getAdapter().getItemCount() == 2, 20000);
        return tags;
    }

    @Test
    public void tagsAreListedAndATagShowsItsMembers() {
        ContactLabelListActivity tags = openTags();
        // The tag-list request carries the session token of the signed-in account.
        assertEquals("token-ann", server.last("getUserTags").params.get("token"));
        RecyclerView list = tags.findViewById(R.id.contact_label_list);
        List<String> rows = Helpers.rows(list);
        assertEquals(2, rows.size());
        // Row 1 is the tag with id 82; its title shows its member count in parentheses, here 2.
        assertTrue(rows.get(1).contains("Area team(2)"));

        Ann.tap(list, 1, R.id.item_contact_tag_title);
        ContactLabelActivity tag = AppHost.launch(ContactLabelActivity.class, AppHost.nextStarted(tags, 20000));
        // Members are read from positions 1 and 2, so the wait needs at least three items as well
        // as the members request.
        AppHost.until(() -> server.last("getUsersByTag") != null && ((RecyclerView) tag.findViewById(R.id.contact_label_item_list)).getAdapter() != null && ((RecyclerView) tag.findViewById(R.id.contact_label_item_list)).getAdapter().getItemCount() >= 3, 20000);
        assertEquals("82", server.last("getUsersByTag").params.get("tagId"));
        rows = Helpers.rows((RecyclerView) tag.findViewById(R.id.contact_label_item_list));
        assertTrue(rows.get(1).endsWith("Ann Miller") && rows.get(2).endsWith("Bob Chen"));
        // The header is the formatted string resource filled with the text "2", not a number.
        assertEquals(tag.getString(R.string.contact_label_member_num, "2"),
                ((TextView) tag.findViewById(R.id.contact_label_members)).getText().toString());

        // Store managers has its one member, Bob
        Ann.tap(list, 0, R.id.item_contact_tag_title);
        // This is a second ContactLabelActivity, launched from the list's next started intent, so
        // managers and tag are separate instances.
        ContactLabelActivity managers = AppHost.launch(ContactLabelActivity.class, AppHost.nextStarted(tags, 20000));
        // server.last still returns the earlier tagId 82 request until the new one arrives, so the
        // wait checks for tagId 81 rather than for non-null.
        AppHost.until(() -> "81".equals(server.last("getUsersByTag").params.get("tagId")) && ((RecyclerView) managers.findViewById(R.id.contact_label_item_list)).getAdapter() != null && ((RecyclerView) managers.findViewById(R.id.contact_label_item_list)).getAdapter().getItemCount() >= 2, 20000);
        // Runs the looper a further 500 ms before reading the rows, so that later adapter updates
        // are applied.
        AppHost.run(500);
        rows = Helpers.rows((RecyclerView) managers.findViewById(R.id.contact_label_item_list));
        // Exactly two items: position 0 plus the single member.
        assertEquals(2, rows.size());
        assertTrue(rows.get(1).endsWith("Bob Chen"));
    }

    @Test
    public void newTagNeedsANameAndIsSavedWithItsMembers() {
        ContactLabelListActivity tags = openTags();
        // The action_setting menu item on the list opens a new, empty tag screen.
        tags.onOptionsItemSelected(new RoboMenuItem(R.id.action_setting));
        ContactLabelActivity tag = AppHost.launch(ContactLabelActivity.class, AppHost.nextStarted(tags, 20000));
        // Committing with no name must show the missing-name message and send no request.
        tag.onOptionsItemSelected(new RoboMenuItem(R.id.action_commit));
        // Runs the looper 300 ms so the message can appear before the window's texts are
        // collected.
        AppHost.run(300);
        assertTrue(Helpers.texts(tag.getWindow().getDecorView()).contains(tag.getString(R.string.contact_label_name_is_none)));
        assertNull(server.last("saveOrUpdateUserTags"));

        ((XEditText) tag.findViewById(R.id.contact_label_name)).setXEditTextContent("Night shift");
        // Add-members opens the contacts screen as a picker.
        AppHost.tap(tag.findViewById(R.id.contact_label_add_members));
        ContactV2Activity picker = AppHost.launch(ContactV2Activity.class, AppHost.nextStarted(tag, 20000));
        // At least four items are needed because position 3 is tapped next.
        AppHost.until(() -> ((RecyclerView) picker.findViewById(R.id.activity_contact_list)).getAdapter() != null && ((RecyclerView) picker.findViewById(R.id.activity_contact_list)).getAdapter().getItemCount() >= 4, 20000);
        RecyclerView people = picker.findViewById(R.id.activity_contact_list);
        // The contact at position 3 is the one the server later receives as user id 2.
        Ann.tap(people, 3, R.id.item_contact_name);
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.action_commit));
        // Lets the picker's result reach the tag screen before the tag is committed.
        AppHost.run(500);
        tag.onOptionsItemSelected(new RoboMenuItem(R.id.action_commit));
        // Waiting for the second save call, which uses the id from the first call's reply, also
        // covers the first; the screen must also be finishing.
        AppHost.until(() -> server.last("saveUserTargetTags") != null && tag.isFinishing(), 20000);
        assertEquals("Night shift", server.last("saveOrUpdateUserTags").params.get("tagName"));
        // the new tag's id (23, from the reply) gets its member, Bob
        assertEquals("23", server.last("saveUserTargetTags").params.get("tagIds"));
        assertEquals("2", server.last("saveUserTargetTags").params.get("userIds"));
        assertTrue(tag.isFinishing());
    }

    @Test
    public void memberTakenOffAnExistingTagIsRemovedAtTheServer() {
        ContactLabelListActivity tags = openTags();
        Ann.tap((RecyclerView) tags.findViewById(R.id.contact_label_list), 1, R.id.item_contact_tag_title);
        ContactLabelActivity tag = AppHost.launch(ContactLabelActivity.class, AppHost.nextStarted(tags, 20000));
        // At least three items are needed so that the member at position 2 is laid out.
        AppHost.until(() -> ((RecyclerView) tag.findViewById(R.id.contact_label_item_list)).getAdapter() != null && ((RecyclerView) tag.findViewById(R.id.contact_label_item_list)).getAdapter().getItemCount() >= 3, 20000);
        RecyclerView members = tag.findViewById(R.id.contact_label_item_list);
        // laidOut gives the holder at position 2; its delete button takes that member out of the
        // adapter.
        Helpers.laidOut(members, 2).itemView.findViewById(R.id.item_contact_delete).performClick();
        // The count drops from three to two as soon as the click is handled.
        assertEquals(2, members.getAdapter().getItemCount());
        tag.onOptionsItemSelected(new RoboMenuItem(R.id.action_commit));
        AppHost.until(() -> server.last("removeUsersForTag") != null && tag.isFinishing(), 20000);
        // For an existing tag, a removed member goes to removeUsersForTag with tag 82 and user 2,
        // and saveUserTargetTags is not called because nothing was added.
        assertEquals("82", server.last("removeUsersForTag").params.get("tagId"));
        assertEquals("2", server.last("removeUsersForTag").params.get("userIds"));
        assertNull(server.last("saveUserTargetTags"));
        assertTrue(tag.isFinishing());
    }

    @Test
    public void deletingATagSlidOpenRemovesItsRow() {
        ContactLabelListActivity tags = openTags();
        RecyclerView list = tags.findViewById(R.id.contact_label_list);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so a
        // layout is requested and run for 300 ms first.
        list.requestLayout();
        AppHost.run(300);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The left swipe reveals the row's delete action, which Views.click finds by the
        // message_delete text.
        AppHost.swipeLeft(row);
        Views.click(row, tags.getString(R.string.message_delete));
        // Deleting the tag at position 0, id 81, leaves one row; the wait covers both the request
        // and the removal of the row.
        AppHost.until(() -> server.last("deleteUserTags") != null && list.getAdapter().getItemCount() == 1, 20000);
        assertEquals("81", server.last("deleteUserTags").params.get("tagId"));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
