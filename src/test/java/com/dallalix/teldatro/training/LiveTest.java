/*
 * Covers the live room from both sides. The host's room is reached by creating a go-live-now
 * course or by going live from a course's Details page. The audience's room is reached from a
 * course page or from a sticky LiveMessageEvent. Chat is verified in the messaging SDK's
 * conversation store, which stored reads back for a room's group. hostOpens creates that group,
 * which the audience needs first, as the early join's 'group not found' toast shows. Rooms are
 * judged by their title, chat list and the members whose video views exist.
 */
package com.dallalix.teldatro.training;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.LiveMessageEvent;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.messages.Helpers;
import com.dallalix.teldatro.model.BDMessage;
import com.dallalix.teldatro.model.PushCallBackData;
import com.dallalix.teldatro.tencentlive.views.LiveActivity;
import com.dallalix.teldatro.ui.activity.ContactV2Activity;
import com.dallalix.teldatro.ui.activity.CourseInfoChangeActivity;
import com.dallalix.teldatro.ui.activity.CreateCourseActivity;
import com.dallalix.teldatro.workcircle.Staff;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.view.AVRootView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room: the host's, opened by creating a course to go live now, and the audience's, from a course page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class LiveTest {

    // Tests read recorded requests such as saveTraining and addTrainingUser from it.
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Helpers.ann();
        // The room's camera and device use need these permissions to pass their checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Fetches up to 10 messages of the room's group. The SDK hands them to the callback rather
    // than returning them, so the list is filled there. It is returned after AppHost.run(100). An
    // error leaves the list empty, and a caller's get(0) then throws.
    private static List<TIMMessage> stored(String room) {
        final List<TIMMessage> out = new ArrayList<>();
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, room);
        conversation.getMessage(10, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                out.addAll(msgs);
            }
        });
        AppHost.run(100);
        return out;
    }

    /** The host of the course has opened its room (and so its group, of the course id). */
    public static void hostOpens(String room) {
        // Creates an AVChatRoom group with one listed member, using the room id in both the name
        // and id positions. The callbacks are empty, so a failure shows up only in later
        // assertions.
        TIMGroupManager.getInstance().createGroup("AVChatRoom", Collections.singletonList("bob"), room, room, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(String groupId) {
            }
        });
    }

    /** Whether the room's view shows that member's stream. */
    private static boolean streams(LiveActivity live, String member) {
        // A null view means no video view exists for that member in the room.
        return ((AVRootView) live.findViewById(R.id.live_video)).getUserAvVideoView(member, 1) != null;
    }

    /** Ann creates a course to go live now: her room opens as its host. */
    private static LiveActivity hostsRoom() {
        CreateCourseActivity create = CreateCourseTest.openCreate();
        CreateCourseTest.type(create, R.id.createcourse_live_title_et, "Morning huddle");
        // Live-now is left as the form opens, so a title alone is enough to start the room.
        create.findViewById(R.id.createcourse_createlive_bt).performClick();
        Intent next = AppHost.nextStarted(create, 20000);
        // getIntExtra returns 0 when id_status is missing, so the check also fails if the extra
        // was not sent.
        assertEquals(1, next.getIntExtra("id_status", 0));
        LiveActivity live = AppHost.launch(LiveActivity.class, next);
        AppHost.run(200);
        return live;
    }

    @Test
    public void goingLiveNowOpensTheHostsRoomWhoseChatAndCloseReachTheGroup() {
        LiveActivity live = hostsRoom();
        assertEquals("Morning huddle", ((TextView) live.findViewById(R.id.live_title)).getText().toString());
        assertTrue(streams(live, "ann"));
        // Sending with an empty input adds nothing to the chat list.
        AppHost.tap(live.findViewById(R.id.live_chat_send));
        assertEquals(0, ((ListView) live.findViewById(R.id.live_chat_list)).getCount());

        ((TextView) live.findViewById(R.id.live_chat_input)).setText("Good morning all");
        live.findViewById(R.id.live_chat_send).performClick();
        AppHost.run(200);
        // Chat lines read "sender display name: text".
        assertEquals("Ann Miller: Good morning all", ((ListView) live.findViewById(R.id.live_chat_list)).getItemAtPosition(0));
        // The text also reaches group 304, the id the new course got. stored(…).get(0) is the
        // newest message.
        assertEquals("Good morning all", ((TIMTextElem) stored("304").get(0).getElement(0)).getText());

        live.findViewById(R.id.live_quit).performClick();
        AppHost.run(200);
        // Quitting posts a custom element to the group, which is now the newest message ahead of
        // the chat text.
        assertTrue(stored("304").get(0).getElement(0) instanceof TIMCustomElem);
        assertTrue(live.isFinishing());
    }

    /** The host picks Bob in the members dialog's Add members; the app sends addTrainingUser. */
    private void addBob(LiveActivity live) {
        AppHost.tap(live.findViewById(R.id.live_members));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_allmember_addmember));
        // The Add members button starts the contact picker, launched here from its recorded
        // intent.
        ContactV2Activity picker = AppHost.launch(ContactV2Activity.class, AppHost.nextStarted(live, 20000));
        // Contacts load asynchronously, so the test waits until the colleague's row exists before
        // tapping it.
        AppHost.until(() -> Staff.withText(picker.findViewById(R.id.activity_contact_list), "Bob Chen") != null, 20000);
        AppHost.tap(Staff.withText(picker.findViewById(R.id.activity_contact_list), "Bob Chen"));
        AppHost.tap(picker.findViewById(R.id.action_commit));
        // Confirming the pick sends addTrainingUser. Callers read its params once it appears.
        AppHost.until(() -> server.last("addTrainingUser") != null, 20000);
    }

    @Test
    public void theHostInvitesTheColleaguesPickedInTheMembersDialog() {
        Helpers.colleagues();
        addBob(hostsRoom());
        assertEquals("304", server.last("addTrainingUser").params.get("trainingId"));
        // userIds carries only the picked colleague's id.
        assertEquals("2", server.last("addTrainingUser").params.get("userIds"));
    }

    @Test
    public void audienceSeesTheRoomsChatAndLeavesWhenTheHostCloses() {
        Helpers.colleagues();
        // Row 5 is course 302. Its live button starts the audience's room.
        CourseInfoChangeActivity course = CourseTest.openCourse(5);
        course.findViewById(R.id.courseinfo_live).performClick();
        Intent next = AppHost.nextStarted(course, 20000);
        // before its host opens the room, the audience is told and leaves
        ActivityController<LiveActivity> early = Robolectric.buildActivity(LiveActivity.class, next).setup();
        AppHost.run(200);
        // No group 302 exists yet, so the join fails with this toast and the room finishes.
        assertEquals("group not found", ShadowToast.getTextOfLatestToast());
        assertTrue(early.get().isFinishing());
        early.destroy();

        // Once the group exists, the same intent joins it and shows the host's stream.
        hostOpens("302");
        LiveActivity live = AppHost.launch(LiveActivity.class, next);
        AppHost.run(200);
        assertTrue(streams(live, "bob"));
        AppHost.tap(live.findViewById(R.id.live_members));
        ListView members = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_allmember_list);
        // Members load asynchronously after the dialog opens, so the test waits for the host's
        // row.
        AppHost.until(() -> Helpers.rows(members).toString().contains("Bob Chen"), 20000);
        assertTrue(Helpers.rows(members).toString().contains("Bob Chen"));
        ShadowDialog.getLatestDialog().dismiss();
        // A group text from the host is shown in the chat list with the sender's display name.
        Helpers.arrive(TIMConversationType.Group, "302", "bob", Helpers.text("Starting in five minutes"));
        AppHost.run(200);
        assertEquals("Bob Chen: Starting in five minutes", ((ListView) live.findViewById(R.id.live_chat_list)).getItemAtPosition(0));

        TIMCustomElem close = new TIMCustomElem();
        // A custom element carrying this command from the host closes the room for the audience.
        close.setData("CMD_CLOSE_ROOM".getBytes());
        Helpers.arrive(TIMConversationType.Group, "302", "bob", close);
        AppHost.run(200);
        assertEquals(live.getString(R.string.live_room_closed), ShadowToast.getTextOfLatestToast());
        // The audience is told the room closed and the room finishes.
        assertTrue(live.isFinishing());
    }

    /** Go live now on a course's Details page: its host opens a room, where a chat message goes to the room's group. */
    private ActivityController<LiveActivity> goLive(CourseInfoChangeActivity course) {
        // The Details tab and the live-now button are found by their visible texts.
        Views.click(course.getWindow().getDecorView(), course.getString(R.string.course_details));
        AppHost.frames(course); // the pager slides to the page
        Views.click(course.getWindow().getDecorView(), course.getString(R.string.createcourse_live_now));
        // The controller is returned so callers can pause, stop and destroy the room in lifecycle
        // order.
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class, AppHost.nextStarted(course, 20000)).setup();
        AppHost.run(200);
        ((TextView) live.get().findViewById(R.id.live_chat_input)).setText("Welcome");
        // Sending Welcome lets callers prove the chat went to this course's group.
        live.get().findViewById(R.id.live_chat_send).performClick();
        AppHost.run(200);
        return live;
    }

    @Test
    public void goingLiveNowOnACoursePageOpensThatCoursesRoom() {
        // The room is torn down through the full lifecycle before the checks.
        goLive(CourseTest.openCourse(7)).pause().stop().destroy();
        // Going live saves the course under its own id, 303.
        assertEquals("303", server.last("saveTraining").params.get("id"));
        assertEquals("Welcome", ((TIMTextElem) stored("303").get(0).getElement(0)).getText());
    }

    @Test
    public void aLiveInviteLeavesTheRoomAnOpenCoursePageGoesLiveIn() {
        Helpers.colleagues();
        CourseInfoChangeActivity course = CourseTest.openCourse(7);
        hostOpens("302");
        PushCallBackData content = new PushCallBackData();
        // Content of type 6 with id 302 describes a live invite to course 302.
        content.setType(6);
        content.setId(302);
        BDMessage message = new BDMessage();
        message.setContent(content);
        EventBus.getDefault().postSticky(new LiveMessageEvent(message)); // as HomeActivity passes on an accepted invite
        // The room gets an empty intent, so everything it shows must come from the sticky event.
        ActivityController<LiveActivity> invited = Robolectric.buildActivity(LiveActivity.class, new Intent()).setup();
        // The invite opens course 302's room, recognised by its title.
        AppHost.until(() -> "Customer greeting basics".equals(((TextView) invited.get().findViewById(R.id.live_title)).getText().toString()), 20000);
        assertTrue(streams(invited.get(), "bob"));
        invited.get().findViewById(R.id.live_quit).performClick();
        // The invited room is quit and destroyed before the course page goes live.
        invited.pause().stop().destroy();

        ActivityController<LiveActivity> live = goLive(course);
        assertEquals("303", server.last("saveTraining").params.get("id"));
        // The new room chats in group 303, not in the invite's group 302.
        assertEquals("Welcome", ((TIMTextElem) stored("303").get(0).getElement(0)).getText());
        // the course page's own title, host and members
        assertEquals("Handling fresh food", ((TextView) live.get().findViewById(R.id.live_title)).getText().toString());
        // Here the signed-in user hosts, so their own stream is shown.
        assertTrue(streams(live.get(), "ann"));
        addBob(live.get());
        // Invites go to course 303, not to the invite's course.
        assertEquals("303", server.last("addTrainingUser").params.get("trainingId"));
        live.pause().stop().destroy();
    }
}
