/*
 * Exercises the member record screens, face settings, face binding, profile editing, the detail
 * record, the create form and the tag picker, under Robolectric against a stub server restarted
 * and signed into before each test. Members come from the stub's own fixture JSON parsed with
 * fastjson, so the ids checked in requests match what the server serves. A screen that another one
 * would start is opened here from the intent Robolectric recorded, and its result is handed back
 * with receiveResult, letting one test follow a flow across activities. Requests go out
 * asynchronously, so each is awaited with AppHost.until before its parameters are checked.
 */
package com.dallalix.teldatro.membership;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.activity.MemberShipBindActivity;
import com.dallalix.teldatro.membership.activity.MemberShipCreateActivity;
import com.dallalix.teldatro.membership.activity.MemberShipDetailActivity;
import com.dallalix.teldatro.membership.activity.MemberShipProfileActivity;
import com.dallalix.teldatro.membership.activity.MemberShipSettingActivity;
import com.dallalix.teldatro.membership.activity.MemberShipTagAppendActivity;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.membership.model.VipTags;
import com.dallalix.teldatro.workcircle.Staff;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member record and face management (nothing starts the settings screen: opened by its intent). */
@RunWith(RobolectricTestRunner.class)
public class MemberRecordTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so server.last reflects only the current
     * test.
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

    /** A customer of the reception list: 0 Grace (member), 2 a new face. */
    private static VipBo customer(int index) throws Exception {
        // Parses data.content of the reception fixture and converts the entry at index into a
        // VipBo.
        return JSON.parseObject(AppHost.data("getReceptionCustomerByPage")).getJSONObject("data")
                .getJSONArray("content").getObject(index, VipBo.class);
    }

    /**
     * DETAIL_TYPE 5 with the new-face customer opens the settings in the mode the first two tests
     * check.
     */
    private MemberShipSettingActivity newFaceSettings() throws Exception {
        Intent intent = new Intent().putExtra("SELECTED_MEMBER", customer(2)).putExtra("DETAIL_TYPE", 5);
        return Member.open(MemberShipSettingActivity.class, intent);
    }

    @Test
    public void settingsShowTheFacesIdentityAndSendASwitch() throws Exception {
        MemberShipSettingActivity settings = newFaceSettings();
        // Opening must ask getIdentity for faceCustomerId 9703, the value expected for the
        // new-face customer.
        assertEquals("9703", server.last("/face/faceSetting/getIdentity").params.get("faceCustomerId"));
        // The employee switch must start checked, set from the identity reply.
        assertTrue(((CompoundButton) settings.findViewById(R.id.membership_setting_employee)).isChecked());

        AppHost.tap(settings.findViewById(R.id.membership_setting_black_list));
        // The switch posts settingIdentity asynchronously; the request must carry type 2 for this
        // switch and isOpen 1 for on.
        AppHost.until(() -> server.last("face/faceSetting/settingIdentity") != null, 20000);
        StubServer.Request sent = server.last("face/faceSetting/settingIdentity");
        assertEquals("2", sent.params.get("type"));
        assertEquals("1", sent.params.get("isOpen"));
    }

    @Test
    public void aNumberIsNeededToBindAndTheFoundMemberGetsTheFace() throws Exception {
        MemberShipSettingActivity settings = newFaceSettings();
        // The bind layout's first child is the entry that opens the bind dialog.
        AppHost.tap(((ViewGroup) settings.findViewById(R.id.membership_setting_bind_layout)).getChildAt(0));
        // Lets the dialog show before the latest one is fetched.
        AppHost.run(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bind_dialog_submit).performClick();
        // Submitting with the field empty must only toast, and no member search may be sent.
        assertEquals(settings.getString(R.string.membership_enter_correct_information), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("face/faceNewCustomer/searchVip"));

        // Lets the toast's handling finish before text is typed into the same dialog.
        AppHost.run(200);
        ((EditText) dialog.findViewById(R.id.bind_information_text)).setText("5550299");
        dialog.findViewById(R.id.bind_dialog_submit).performClick();
        // The search reply arrives asynchronously and then the bind screen is started for a
        // result, so the test waits for that recorded start.
        AppHost.until(() -> shadowOf(settings).peekNextStartedActivityForResult() != null, 20000);
        ShadowActivity.IntentForResult bind = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MemberShipBindActivity.class.getName(), bind.intent.getComponent().getClassName());

        // Robolectric does not launch recorded intents, so the bind screen is opened here from the
        // one settings produced.
        MemberShipBindActivity binding = Member.open(MemberShipBindActivity.class, bind.intent);
        assertEquals("Omar Diaz", ((TextView) binding.findViewById(R.id.membership_bind_name)).getText().toString());
        shadowOf(binding).clickMenuItem(R.id.action_commit);
        // The request and the result code are awaited together, so the asserts below do not race
        // the reply.
        AppHost.until(() -> server.last("face/faceNewCustomer/bindingVip") != null && shadowOf(binding).getResultCode() == Activity.RESULT_OK, 20000);
        StubServer.Request sent = server.last("face/faceNewCustomer/bindingVip");
        assertEquals("9703", sent.params.get("faceCustomerId"));
        // The face 9703 is bound to the found member under vipEnterpriseId 504.
        assertEquals("504", sent.params.get("vipEnterpriseId"));
        assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());

        // Handing the OK result back must make settings finish and return DETAIL_TYPE 1 in its own
        // result.
        shadowOf(settings).receiveResult(bind.intent, Activity.RESULT_OK, shadowOf(binding).getResultIntent());
        assertEquals(1, shadowOf(settings).getResultIntent().getIntExtra("DETAIL_TYPE", -1));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aFaceTheServerRejectsIsToldAndTheScreenStays() throws Exception {
        VipBo other = customer(0);
        // Id 505 makes this bind differ from the fixture member's; the stub is expected to reject
        // it with the low-quality message.
        other.setId(505);
        Intent intent = new Intent().putExtra("SELECTED_MEMBER", other).putExtra("IMAGE_URL", other.getFaceUrl())
                .putExtra("FACE_CUSTOMER_ID", 9703);
        MemberShipBindActivity binding = Member.open(MemberShipBindActivity.class, intent);
        shadowOf(binding).clickMenuItem(R.id.action_commit);
        AppHost.until(() -> binding.getString(R.string.membership_low_quality).equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals(binding.getString(R.string.membership_low_quality), ShadowToast.getTextOfLatestToast());
        // A rejected bind must toast and keep the screen open.
        assertFalse(binding.isFinishing());
    }

    @Test
    public void aMembersProfileIsSavedUnderItsRecordOnceItsMobileIsRight() throws Exception {
        VipBo grace = JSON.parseObject(AppHost.data("getVipByDepId")).getJSONObject("data").getJSONArray("content").getObject(0, VipBo.class);
        Intent intent = new Intent().putExtra("SELECTED_MEMBER", grace).putExtra("DETAIL_TYPE", 1).putExtra("SHOW_MORE", true);
        MemberShipSettingActivity settings = Member.open(MemberShipSettingActivity.class, intent);
        // Staff.withText finds the view showing the member-file label anywhere in the window, and
        // the tap starts the profile for a result.
        AppHost.tap(Staff.withText(settings.getWindow().getDecorView(), settings.getString(R.string.membership_member_file)));
        // The profile's recorded intent is launched by hand, since Robolectric does not start it.
        MemberShipProfileActivity profile = Member.open(MemberShipProfileActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent);
        ((TextView) profile.findViewById(R.id.membership_profile_birth)).setText("1990-04-12");
        ((EditText) profile.findViewById(R.id.membership_profile_mobile)).setText("5550111");
        AppHost.tap(profile.findViewById(R.id.action_commit));
        // A seven-digit number fails the mobile check: the error toast names the mobile field and
        // no update is sent.
        assertEquals(String.format(profile.getString(R.string.membership_error_info), profile.getString(R.string.membership_create_mobile)),
                ShadowToast.getTextOfLatestToast());
        assertNull(server.last("face/faceVip/updateVipByVeId"));

        ((EditText) profile.findViewById(R.id.membership_profile_mobile)).setText("13800138000");
        // An eleven-digit number passes, and the update goes out asynchronously, hence the wait.
        AppHost.tap(profile.findViewById(R.id.action_commit));
        AppHost.until(() -> server.last("face/faceVip/updateVipByVeId") != null, 20000);
        StubServer.Request sent = server.last("face/faceVip/updateVipByVeId");
        // The update is filed under the member's enterprise id 501 with the new phone number.
        assertEquals("501", sent.params.get("vipEnterpriseId"));
        assertEquals("13800138000", sent.params.get("phoneNumber"));
    }

    @Test
    public void theLevelPickedForAMemberIsSentByItsId() throws Exception {
        VipBo grace = JSON.parseObject(AppHost.data("getVipByDepId")).getJSONObject("data").getJSONArray("content").getObject(0, VipBo.class);
        MemberShipProfileActivity profile = Member.open(MemberShipProfileActivity.class, new Intent().putExtra("SELECTED_MEMBER", grace));
        ((EditText) profile.findViewById(R.id.membership_profile_mobile)).setText("13800138000");
        // Grace is Silver (id 1); she is moved to Gold, the second level (id 2)
        ((Spinner) profile.findViewById(R.id.membership_profile_level)).setSelection(1);
        // Gives the spinner's selection time to be delivered before commit reads it.
        AppHost.run(300);
        AppHost.tap(profile.findViewById(R.id.action_commit));
        AppHost.until(() -> server.last("face/faceVip/updateVipByVeId") != null, 20000);
        // The level is sent by its id, 2, not by its position 1 in the spinner.
        assertEquals("2", server.last("face/faceVip/updateVipByVeId").params.get("vipLevelId"));
    }

    @Test
    public void aMembersRecordShowsVisitsAndAnEmployeesReceptions() throws Exception {
        // The customer goes in under MEMBER here, not SELECTED_MEMBER as on the other screens.
        Intent intent = new Intent().putExtra("MEMBER", customer(0)).putExtra("DETAIL_TYPE", 1);
        MemberShipDetailActivity member = Member.open(MemberShipDetailActivity.class, intent);
        // Type 1 loads the record by facesetDetailId and shows a six-month visits chart with three
        // visit rows.
        assertEquals("9601", server.last("getFaceCustomerByVipId2").params.get("facesetDetailId"));
        assertEquals("Visits in the last six months", ((TextView) member.findViewById(R.id.membership_detail_chart_title)).getText().toString());
        assertEquals(3, ((RecyclerView) member.findViewById(R.id.membership_detail_time)).getAdapter().getItemCount());

        // putExtra changes the same intent, so the second screen shows the same customer with type
        // 31.
        intent.putExtra("DETAIL_TYPE", 31);
        MemberShipDetailActivity employee = Member.open(MemberShipDetailActivity.class, intent);
        // Type 31 asks getWorkerDetail by id 711 and shows the employee's reception count, 14.
        assertEquals("711", server.last("getWorkerDetail").params.get("id"));
        assertEquals("14", ((TextView) employee.findViewById(R.id.membership_detail_employee_recept)).getText().toString());
    }

    @Test
    public void aNameTypedOnTheNewMemberFormStays() {
        Member.rememberShop("101,North Street Store");
        // A remembered shop and a face image are given, as the create form is opened with both.
        MemberShipCreateActivity create = Member.open(MemberShipCreateActivity.class, new Intent().putExtra("IMAGE_URL", "face/9703.jpg"));
        EditText name = create.findViewById(R.id.membership_create_name);
        // Characters are inserted one at a time at the cursor, so any per-keystroke handling on
        // the field runs for each, and the full-width parentheses must survive unchanged.
        name.setSelection(name.length());
        for (char c : "Ann\uFF08VIP\uFF09".toCharArray()) {
            name.getText().insert(name.getSelectionStart(), String.valueOf(c));
        }
        assertEquals("Ann\uFF08VIP\uFF09", name.getText().toString());
    }

    @Test
    public void aTypedTagIsKeptOnceWhenTheChosenAreaIsTapped() {
        MemberShipTagAppendActivity append = Member.open(MemberShipTagAppendActivity.class, new Intent().putExtra("IS_CREATE_MEMBER", true));
        ViewGroup chosen = append.findViewById(R.id.membership_selected_tag_layout);
        ((EditText) chosen.getChildAt(0)).setText("Night owl");
        // Tapping the chosen area must turn the typed text into a tag and leave two children
        // there.
        chosen.performClick();
        assertEquals(2, chosen.getChildCount());
        // Commit returns the chosen tags in the SELECTED_TAGS extra of the result intent.
        shadowOf(append).clickMenuItem(R.id.action_commit);
        // The extra is a Serializable, so it is cast to the list type without a check.
        List<VipTags> tags = (List<VipTags>) shadowOf(append).getResultIntent().getSerializableExtra("SELECTED_TAGS");
        // The typed tag must come back exactly once, not once from the tap and again from commit.
        assertEquals(1, tags.size());
        assertEquals("Night owl", tags.get(0).getName());
    }
}
