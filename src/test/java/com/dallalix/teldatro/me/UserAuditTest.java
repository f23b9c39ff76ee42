/*
 * Follows the approval of new sign-ups from a tapped push notification to the pending-user list,
 * then one user's audit screen, then the permission screen. It also covers rejection with a
 * reason, a list that reloads after a failed load, and copying an invitation code. openFromPush
 * feeds a notification-opened intent straight to the push receiver, skips started activities until
 * the pending-user list appears, launches it and waits until it is loaded. openFirstUser clicks a
 * list row and launches the audit screen that row starts. Approval sends checkSignUsers with
 * checkPass 1 and opens the permission screen; rejection sends checkPass 0 with the typed reason.
 */
package com.dallalix.teldatro.me;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.CourseChangedEvent;
import com.dallalix.teldatro.home.Session;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.push.JPushReceiver;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.activity.InvitationActivity;
import com.dallalix.teldatro.ui.activity.PermissionConfigurationActivity;
import com.dallalix.teldatro.ui.activity.PrivilegeManageActivity;
import com.dallalix.teldatro.ui.activity.UserAuditActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Approving new users (a tapped push notification of type 20 -> PrivilegeManage -> UserAudit -> PermissionConfiguration) and inviting. */
@RunWith(RobolectricTestRunner.class)
public class UserAuditTest {

    /**
     * Recreated per test; the refresh test stops it and puts a new one in its place.
     */
    private StubServer server;
    /**
     * Shared by the push receiver call and the clipboard lookup.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Session.ann();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The app is running (its home open) when the user taps a push of type 20. */
    private PrivilegeManageActivity openFromPush() {
        AppHost.launch(HomeActivity.class, new Intent());
        // In the JSON extra, content.type 20 selects the approval route and the id is 3.
        Intent tap = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"content\":{\"type\":20,\"id\":3}}");
        new JPushReceiver().onReceive(app, tap);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The receiver can start other activities first; they are drained from the application's
        // queue until the list's intent turns up, and next ends as null if none was started.
        while (next != null && !PrivilegeManageActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        PrivilegeManageActivity list = AppHost.launch(PrivilegeManageActivity.class, next);
        // Waits for both the request and a rendered row, because the request is recorded before
        // the list draws its users.
        AppHost.until(() -> server.last("getUncheckedSignUsers") != null && Views.shows(list.getWindow().getDecorView(), "Dan Price"), 20000);
        return list;
    }

    private UserAuditActivity openFirstUser(PrivilegeManageActivity list) {
        // The view under this id may be a plain ListView or a pull-to-refresh wrapper; item clicks
        // have to go to the inner ListView either way.
        ListView users = list.findViewById(R.id.privilegemanage_user_list) instanceof ListView
                ? (ListView) list.findViewById(R.id.privilegemanage_user_list)
                : ((com.teldatro.framework.p2r.PullToRefreshListView) list.findViewById(R.id.privilegemanage_user_list)).getRefreshableView();
        // Position 1 opens the same user as a tap on the first row shown, so the list's position 0
        // is not a user row.
        shadowOf(users).performItemClick(1);
        return AppHost.launch(UserAuditActivity.class, AppHost.nextStarted(list, 20000));
    }

    @Test
    public void approvedUserGetsPermissions() {
        PrivilegeManageActivity list = openFromPush();
        assertEquals("token-ann", server.last("getUncheckedSignUsers").params.get("token"));
        assertTrue(Views.shows(list.getWindow().getDecorView(), "Dan Price"));

        UserAuditActivity audit = openFirstUser(list);
        assertTrue(Views.shows(audit.getWindow().getDecorView(), "Cara Jones"));
        assertTrue(Views.shows(audit.getWindow().getDecorView(), "Bob Chen"));
        // Agree sends the approval and then starts the permission screen; checkSignUsers is read
        // only after nextStarted returns, so it has been recorded by then.
        audit.findViewById(R.id.useraudit_agree_next).performClick();
        Intent next = AppHost.nextStarted(audit, 20000);
        assertEquals("3", server.last("checkSignUsers").params.get("signUsersId"));
        assertEquals("1", server.last("checkSignUsers").params.get("checkPass"));
        assertEquals(PermissionConfigurationActivity.class.getName(), next.getComponent().getClassName());

        PermissionConfigurationActivity permissions = AppHost.launch(PermissionConfigurationActivity.class, next);
        // The permissions load asynchronously, and the privilege label appears only after
        // getUserconfigs returns.
        AppHost.until(() -> server.last("getUserconfigs") != null, 20000);
        assertTrue(Views.shows(permissions.getWindow().getDecorView(), permissions.getString(R.string.privilege_manage)));
        assertEquals("3", server.last("getUserconfigs").params.get("userId"));
        permissions.findViewById(R.id.permission_configuration_save).performClick();
        // The screen finishes only after saveUserConfigs, so the wait covers both conditions.
        AppHost.until(() -> server.last("saveUserConfigs") != null && permissions.isFinishing(), 20000);
        assertEquals("3", server.last("saveUserConfigs").params.get("userId"));
        assertTrue(permissions.isFinishing());
    }

    @Test
    public void aTapOnARowOpensThatUser() {
        PrivilegeManageActivity list = openFromPush();
        Views.click(list.getWindow().getDecorView(), "Cara Jones");
        UserAuditActivity first = AppHost.launch(UserAuditActivity.class, AppHost.nextStarted(list, 20000));
        assertTrue(Views.shows(first.getWindow().getDecorView(), "Cara Jones"));

        Views.click(list.getWindow().getDecorView(), "Dan Price");
        UserAuditActivity second = AppHost.launch(UserAuditActivity.class, AppHost.nextStarted(list, 20000));
        assertTrue(Views.shows(second.getWindow().getDecorView(), "Dan Price"));
        assertTrue(Views.shows(second.getWindow().getDecorView(), "Ann Miller"));
    }

    @Test
    public void rejectionNeedsAReason() {
        UserAuditActivity audit = openFirstUser(openFromPush());
        // With the remarks field empty, the rejection stops at a toast and no request reaches the
        // server.
        audit.findViewById(R.id.useraudit_disagree).performClick();
        assertEquals(audit.getString(R.string.please_fill_reason), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("checkSignUsers"));
        // Runs queued main-thread work for 300 ms before the reason is typed and the button is
        // clicked again.
        AppHost.run(300);

        ((EditText) audit.findViewById(R.id.useraudit_remarks_et)).setText("Not one of our staff");
        audit.findViewById(R.id.useraudit_disagree).performClick();
        // Once a reason is present, the rejection is sent and the audit screen finishes.
        AppHost.until(() -> server.last("checkSignUsers") != null && audit.isFinishing(), 20000);
        assertEquals("0", server.last("checkSignUsers").params.get("checkPass"));
        assertEquals("Not one of our staff", server.last("checkSignUsers").params.get("reason"));
        assertTrue(audit.isFinishing());
    }

    @Test
    public void aListThatFailedToLoadShowsItsUsersAfterALaterRefresh() throws Exception {
        // With the server stopped first, the list's initial load fails and the pull-to-refresh
        // hint shows.
        server.stop();
        PrivilegeManageActivity list = AppHost.launch(PrivilegeManageActivity.class, new Intent());
        assertTrue(Views.appears(list, list.getString(R.string.load_failed_drop_refresh), 20000));
        // The new server is stored in the same field so that tearDown stops it.
        server = AppHost.startServer();
        // Posting a CourseChangedEvent on the default EventBus makes the list load again; no pull
        // gesture is made.
        EventBus.getDefault().post(new CourseChangedEvent());
        assertTrue(Views.appears(list, "Dan Price", 20000));
    }

    @Test
    public void invitationShowsTheCodeToCopy() {
        PrivilegeManageActivity list = openFromPush();
        list.findViewById(R.id.privilegemanage_invitation_friend).performClick();
        InvitationActivity invite = AppHost.launch(InvitationActivity.class, AppHost.nextStarted(list, 20000));
        AppHost.until(() -> server.last("getInvitationCode") != null && Views.shows(invite.getWindow().getDecorView(), "LKS7-2024"), 20000);
        assertEquals("token-ann", server.last("getInvitationCode").params.get("token"));
        assertTrue(Views.shows(invite.getWindow().getDecorView(), "LKS7-2024"));
        // The clipboard text only has to contain the code, so extra wording around it still
        // passes.
        invite.findViewById(R.id.invitation_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("LKS7-2024"));
    }
}
