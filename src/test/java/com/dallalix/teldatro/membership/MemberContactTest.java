/*
 * Walks the member pages opened from a shop: the member list and its search, the tag list, a tag's
 * members, and the tag creation screen that also serves as a member picker. Each test starts a
 * stub server, signs in the first stub user and opens a screen with a DEPT_ID extra. It then
 * checks the stub's last request per endpoint and the intents the screen started, read from
 * Robolectric's shadow queues. Rows are reached either by adapter position after a layout, or by
 * child views and texts found in the window.
 */
package com.dallalix.teldatro.membership;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.me.ProfileTest;
import com.dallalix.teldatro.membership.activity.MemberShipContactActivity;
import com.dallalix.teldatro.membership.activity.MemberShipCustomerActivity;
import com.dallalix.teldatro.membership.activity.MemberShipTagCreateActivity;
import com.dallalix.teldatro.membership.activity.MemberShipTagEditActivity;
import com.dallalix.teldatro.membership.activity.MemberShipTagManageActivity;
import com.dallalix.teldatro.membership.model.VipBo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member lists and tags: the chart's contact line opens the shop's members, then tags. */
@RunWith(RobolectricTestRunner.class)
public class MemberContactTest {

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
     * Every screen here starts for shop id 101, the id the stub requests below are checked
     * against.
     */
    private static Intent dept() {
        return new Intent().putExtra("DEPT_ID", 101);
    }

    @Test
    public void shopMembersAreListedSearchedAndOpened() {
        MemberShipContactActivity contact = Member.open(MemberShipContactActivity.class, dept());
        // The member list is loaded by shop id; the stub answers three members, and the first name
        // is read from its laid-out row.
        assertEquals("101", server.last("getVipByDepId").params.get("id"));
        RecyclerView list = contact.findViewById(R.id.membership_search_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Grace Lee", Member.rowText(list, 0, R.id.membership_user_name));
        ImageView face = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.membership_user_image);
        // The face image loads asynchronously, so the test waits until the first row's ImageView
        // shows a Glide bitmap instead of a placeholder. The same check is repeated as an
        // assertion so a failure prints the drawable.
        AppHost.until(() -> ProfileTest.shown(face) instanceof GlideBitmapDrawable, 20000);
        assertTrue(String.valueOf(ProfileTest.shown(face)), ProfileTest.shown(face) instanceof GlideBitmapDrawable);

        // Tapping a member's name opens the customer screen for that member.
        AppHost.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.membership_user_name));
        Intent next = shadowOf(contact).getNextStartedActivity();
        assertEquals(MemberShipCustomerActivity.class.getName(), next.getComponent().getClassName());

        ((EditText) contact.findViewById(R.id.membership_search_edit)).setText("Tom");
        // Typing in the search box sends a new member request with the typed text as keyWord; the
        // test waits for it instead of checking at once.
        AppHost.until(() -> server.last("getVipByDepId") != null && "Tom".equals(server.last("getVipByDepId").params.get("keyWord")), 20000);
        assertEquals("Tom", server.last("getVipByDepId").params.get("keyWord"));

        // The first child of the tag layout opens tag management, which must keep the shop id in
        // DEPT_ID.
        AppHost.tap(((ViewGroup) contact.findViewById(R.id.membership_contact_tag_layout)).getChildAt(0));
        next = shadowOf(contact).getNextStartedActivity();
        assertEquals(MemberShipTagManageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("DEPT_ID", -1));
    }

    @Test
    public void tagsAreListedAndATagShowsItsMembers() {
        MemberShipTagManageActivity manage = Member.open(MemberShipTagManageActivity.class, dept());
        assertEquals("101", server.last("getEnterpriseVipTags").params.get("depId"));
        ListView tags = manage.findViewById(R.id.membership_tag_create_list);
        assertEquals(2, tags.getAdapter().getCount());
        // getView with no recycled view builds a fresh row, so the name can be read without
        // layout; the tap below needs the laid-out child instead.
        TextView name = tags.getAdapter().getView(0, null, tags).findViewById(R.id.membership_tag_item_tagname);
        assertEquals("Frequent buyer", name.getText().toString());

        AppHost.tap(tags.getChildAt(0).findViewById(R.id.membership_tag_item_tagname));
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(MemberShipTagEditActivity.class.getName(), next.getComponent().getClassName());
        MemberShipTagEditActivity edit = Member.open(MemberShipTagEditActivity.class, next);
        // Opening the first tag asks the stub for its members by tag id 11, and both of them are
        // listed.
        assertEquals("11", server.last("getVipBoByVipTagsId").params.get("id"));
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.membership_tag_edit_list)).getAdapter().getItemCount());

        // Coffee lover holds the members getVipByDepId tags with it: Tom and Nina
        AppHost.tap(tags.getChildAt(1).findViewById(R.id.membership_tag_item_tagname));
        // The next started intent is the second tag's, because the first tag's intent was already
        // taken from the queue above.
        MemberShipTagEditActivity coffee = Member.open(MemberShipTagEditActivity.class, shadowOf(manage).getNextStartedActivity());
        assertEquals("12", server.last("getVipBoByVipTagsId").params.get("id"));
        RecyclerView members = coffee.findViewById(R.id.membership_tag_edit_list);
        assertEquals(2, members.getAdapter().getItemCount());
        // The name is searched in the whole window instead of by position, so the order of rows
        // does not matter.
        assertTrue(Views.find(coffee.getWindow().getDecorView(), "Nina Patel") != null);
    }

    @Test
    public void afterAMembersDeleteEachRowOpensItsOwnMemberAndThePickerGetsThoseShown() {
        MemberShipTagManageActivity manage = Member.open(MemberShipTagManageActivity.class, dept());
        AppHost.tap(((ListView) manage.findViewById(R.id.membership_tag_create_list)).getChildAt(0).findViewById(R.id.membership_tag_item_tagname));
        MemberShipTagEditActivity edit = Member.open(MemberShipTagEditActivity.class, shadowOf(manage).getNextStartedActivity());
        View root = edit.getWindow().getDecorView();
        // The swipe and the delete act on the view two parents above the name text, where the
        // delete label is found.
        View grace = (View) Views.find(root, "Grace Lee").getParent().getParent();
        AppHost.swipeLeft(grace);
        Views.click(grace, edit.getString(R.string.chat_del));
        AppHost.frames(edit); // the recycled row slides shut as frames draw

        // After the delete, the remaining member is clicked by name. The started intent must carry
        // that member as SELECTED_MEMBER, not the deleted one whose row was recycled.
        Views.click(root, "Tom Walker");
        assertEquals("Tom Walker", ((VipBo) shadowOf(edit).getNextStartedActivity().getSerializableExtra("SELECTED_MEMBER")).getName());
        Views.click(root, edit.getString(R.string.membership_add_member));
        // The add button starts the picker for a result, handing it the members still shown: the
        // tag had two, one was deleted, so one is left.
        List<VipBo> handed = (List<VipBo>) shadowOf(edit).getNextStartedActivityForResult().intent.getSerializableExtra("SELECTED_MEMBER");
        assertEquals(1, handed.size());
        assertEquals("Tom Walker", handed.get(0).getName());
    }

    @Test
    public void aNewTagNeedsANameAndIsSavedWithTheChosenMembers() {
        MemberShipTagCreateActivity create = Member.open(MemberShipTagCreateActivity.class, dept());
        RecyclerView list = create.findViewById(R.id.membership_tag_search_list);
        // The returned text is ignored; the call only lays the list out, so the first view holder
        // exists when tapped.
        Member.rowText(list, 0, R.id.membership_user_name);
        AppHost.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.membership_user_name));

        // Committing with an empty name only shows the name toast; no saveVipTags request is sent.
        shadowOf(create).clickMenuItem(R.id.action_commit);
        AppHost.run(500);
        assertEquals(create.getString(R.string.membership_create_tag_toast), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("saveVipTags"));

        ((EditText) create.findViewById(R.id.membership_tag_edit)).setText("Weekend visitors");
        shadowOf(create).clickMenuItem(R.id.action_commit);
        AppHost.until(() -> server.last("saveVipTags") != null && create.isFinishing(), 20000);
        assertEquals("Weekend visitors", server.last("saveVipTags").params.get("tagName"));
        // userIds carries the ids of the tapped members, here only the first row, id 501.
        assertEquals("501", server.last("saveVipTags").params.get("userIds"));
        assertTrue(create.isFinishing());
    }

    @Test
    public void aMemberWithoutAFaceRecordStaysPickedBesideTheOneTapped() {
        VipBo byPhone = new VipBo();
        byPhone.setName("Walk-in");
        // The member built with only a name is handed in as already picked, with GET_CONTACT set
        // so the screen returns its choice as a result.
        MemberShipTagCreateActivity picker = Member.open(MemberShipTagCreateActivity.class, dept().putExtra("GET_CONTACT", true)
                .putExtra("SELECTED_MEMBER", new java.util.ArrayList<>(java.util.Arrays.asList(byPhone))));
        RecyclerView list = picker.findViewById(R.id.membership_tag_search_list);
        Member.rowText(list, 0, R.id.membership_user_name);
        AppHost.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.membership_user_name));
        shadowOf(picker).clickMenuItem(R.id.action_commit);
        List<VipBo> picked = (List<VipBo>) shadowOf(picker).getResultIntent().getSerializableExtra("SELECTED_MEMBER");
        // The result keeps the member handed in beside the one tapped, so it holds two.
        assertEquals(2, picked.size());
    }
}
