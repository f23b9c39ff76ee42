/*
 * Exercises the work-circle post screens against a StubServer with ann signed in through
 * Staff.login; Staff.done stops the server and drops the stored user after each test. Screens are
 * reached by routing a notification, by the Apps-tab navigator, or by the intent that detail()
 * builds for post 401, and each started intent is launched with Staff.open. Results are judged by
 * the requests that server.last recorded and by the text that Staff.texts gathers from the views.
 * Calling detail() again inside a test opens a new activity, which shows what the server holds
 * after earlier changes.
 */
package com.dallalix.teldatro.workcircle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.model.handover.HandoverBookBo;
import com.dallalix.teldatro.model.handover.HandoverBookCommentBo;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.ui.activity.HandOverActivity;
import com.dallalix.teldatro.ui.activity.PersonalInfoActivity;
import com.dallalix.teldatro.ui.activity.WorkCircleCommentActivity;
import com.dallalix.teldatro.ui.activity.WorkCircleActivity;
import com.dallalix.teldatro.ui.activity.WorkCircleDetailActivity;
import com.dallalix.teldatro.ui.activity.WorkCircleHandleEventActivity;
import com.dallalix.teldatro.util.PushRouter;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleAttachmentDisplayView;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Post detail and follow-up; handover reminders; a person's posts. */
@RunWith(RobolectricTestRunner.class)
public class HandoverTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Staff.login clears the database managers, the EventBus default instance and the Rx
        // schedulers before signing ann in, so screens left over from earlier tests do not react
        // during this one.
        Staff.login();
    }

    @After
    public void tearDown() throws Exception {
        Staff.done(server);
    }

    @Test
    public void reminderOpensThePostItNames() {
        Activity messages = Robolectric.buildActivity(Activity.class).setup().get();
        // Routes the push the way a notification tap would; the intent it records is launched with
        // Staff.open.
        PushRouter.routeNotification(17, messages, "5", "", 0);
        HandOverActivity reminders = Staff.open(shadowOf(messages).getNextStartedActivity());
        // Staff.count lays the list out at 480x1600 before counting, so this wait also binds the
        // view holders that findViewHolderForAdapterPosition needs below.
        AppHost.until(() -> server.last("getReminderBos") != null && ((RecyclerView) reminders.findViewById(R.id.hand_over_recyclerview)).getAdapter() != null && Staff.count(((RecyclerView) reminders.findViewById(R.id.hand_over_recyclerview))) == 2, 20000);
        assertEquals("token-ann", server.last("getReminderBos").params.get("token"));
        RecyclerView list = reminders.findViewById(R.id.hand_over_recyclerview);
        assertEquals(2, Staff.count(list));
        String rows = Staff.texts(list);
        assertTrue(rows, rows.contains("Morning checklist done at North Street Store."));

        // Tapping the first reminder's message opens the post that the reminder names, 401.
        AppHost.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_hand_over_msg));
        Intent detail = shadowOf(reminders).getNextStartedActivity();
        assertEquals(WorkCircleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(401, detail.getIntExtra("HANDOVER_BOOK_ID", -1));
    }

    /**
     * Opens post 401 directly by intent with NEED_CONFIRM_READ_HANDOVER_BOOK set to true, and
     * launches a new activity on every call.
     */
    private WorkCircleDetailActivity detail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkCircleDetailActivity.class);
        intent.putExtra("HANDOVER_BOOK_ID", 401);
        intent.putExtra("NEED_CONFIRM_READ_HANDOVER_BOOK", true);
        WorkCircleDetailActivity detail = AppHost.launch(WorkCircleDetailActivity.class, intent);
        // Gives the load and read-confirmation requests time to finish, since callers read them
        // right away.
        AppHost.run(1500);
        return detail;
    }

    @Test
    public void detailConfirmsReadTakesALikeAndAComment() {
        WorkCircleDetailActivity detail = detail();
        assertEquals("401", server.last("constructNewHandoverBookBo").params.get("handoverBookId"));
        assertEquals("401", server.last("hasReadCertainBook").params.get("handoverBookId"));
        assertTrue(Staff.texts(detail.getWindow().getDecorView()).contains("the new coffee display is up"));

        View like = detail.findViewById(R.id.handover_detail_favour);
        // The like button can sit below the visible area; requestRectangleOnScreen scrolls it into
        // view and run(100) lets the scroll settle before the tap.
        like.requestRectangleOnScreen(new Rect(0, 0, like.getWidth(), like.getHeight()), true);
        AppHost.run(100);
        AppHost.tap(like);
        AppHost.until(() -> server.last("saveGrade") != null, 20000);
        // A like is sent as gradeType 1.
        assertEquals("1", server.last("saveGrade").params.get("gradeType"));

        AppHost.tap(detail.findViewById(R.id.handover_comment_icon));
        WorkCircleCommentActivity comment = Staff.open(shadowOf(detail).getNextStartedActivity());
        ((EditText) comment.findViewById(R.id.handover_comment_input)).setText("Looks great");
        shadowOf(comment).clickMenuItem(R.id.action_commit);
        // The result intent is read only after the screen finishes, so this waits for both the
        // save request and isFinishing.
        AppHost.until(() -> server.last("saveSpecificHandoverBookComment") != null && comment.isFinishing(), 20000);
        String body = server.last("saveSpecificHandoverBookComment").params.get("body");
        // The request body must carry both the typed text and the post id 401.
        assertTrue(body, body.contains("Looks great") && body.contains("401"));
        assertTrue(comment.isFinishing());
        // the comment handed back is the one typed, and the post shows it when opened again
        List<HandoverBookCommentBo> comments = ((HandoverBookBo) shadowOf(comment).getResultIntent().getSerializableExtra("result")).getComment();
        assertEquals("Looks great", comments.get(comments.size() - 1).getContent());
        WorkCircleDetailActivity again = detail();
        String shown = Staff.texts(again.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Looks great"));
        // deleted (a tap on one's own comment offers it), it is gone when the post reloads; bob's stays
        Views.click(again.getWindow().getDecorView(), "ann： Looks great");
        AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.until(() -> server.last("deleteHandoverBookCommentById") != null, 20000);
        // The reload must still show bob's comment, so only the comment that was tapped is
        // removed.
        shown = Staff.texts(detail().getWindow().getDecorView());
        assertTrue(shown, !shown.contains("Looks great") && shown.contains("Thanks, Harbor Mall is done too."));
    }

    @Test
    public void commentWithAngleBracketsShowsAsTyped() {
        WorkCircleDetailActivity detail = detail();
        View icon = detail.findViewById(R.id.handover_comment_icon);
        icon.requestRectangleOnScreen(new Rect(0, 0, icon.getWidth(), icon.getHeight()), true);
        AppHost.tap(icon);
        WorkCircleCommentActivity comment = Staff.open(shadowOf(detail).getNextStartedActivity());
        ((EditText) comment.findViewById(R.id.handover_comment_input)).setText("Use the side door <not the front> today");
        shadowOf(comment).clickMenuItem(R.id.action_commit);
        // The only wait is for the screen to finish; whether the save reached the server shows in
        // the reload below.
        AppHost.until(comment::isFinishing, 20000);
        String shown = Staff.texts(detail().getWindow().getDecorView());
        // The brackets and their contents must come back exactly as typed.
        assertTrue(shown, shown.contains("ann： Use the side door <not the front> today"));
    }

    @Test
    public void attachmentOpensItsFileAtTheServer() throws Exception {
        WorkCircleDetailActivity detail = detail();
        View attachment = Staff.withText(detail.getWindow().getDecorView(), "Coffee display plan.pdf");
        attachment.requestRectangleOnScreen(new Rect(0, 0, attachment.getWidth(), attachment.getHeight()), true);
        AppHost.run(100);
        AppHost.tap(attachment);
        // The tap starts an ACTION_VIEW intent whose data is a URL on the stub server, which the
        // test then fetches itself over HTTP.
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        HttpURLConnection file = (HttpURLConnection) new URL(open.getDataString()).openConnection();
        assertEquals(200, file.getResponseCode());
        assertEquals("application/pdf", file.getContentType());
        // a real PDF, of the size the post lists
        byte[] pdf = file.getInputStream().readAllBytes();
        // The first five bytes, read as ISO-8859-1, must be the PDF header.
        assertEquals("%PDF-", new String(pdf, 0, 5, StandardCharsets.ISO_8859_1));
        View row = attachment;
        // Walks up from the file-name text to the attachment view that holds its AttachmentBo.
        while (!(row instanceof WorkCircleAttachmentDisplayView)) {
            row = (View) row.getParent();
        }
        // The size the post declares must equal the number of bytes the server delivered.
        assertEquals(pdf.length, ((WorkCircleAttachmentDisplayView) row).getAttachmentBo().getSize());
    }

    @Test
    public void handleOnATaskPostOpensItsHandling() {
        // Staff.nav opens the module the way the Apps tab does and launches the intent it starts,
        // which here is the feed.
        WorkCircleActivity feed = (WorkCircleActivity) Staff.nav(4);
        RecyclerView list = feed.findViewById(R.id.work_circle_list);
        AppHost.until(() -> list.getAdapter().getItemCount() == 2, 20000);
        // the second post, bob's task for the Harbor Mall Store
        Ann.tap(list, 1, R.id.handover_detail);
        WorkCircleDetailActivity post = Staff.open(AppHost.nextStarted(feed, 20000));
        // Waits for the Handle label, which appears on this task post once it has loaded.
        AppHost.until(() -> Views.find(post.getWindow().getDecorView(), post.getString(R.string.handover_handle)) != null, 20000);

        Views.click(post.getWindow().getDecorView(), post.getString(R.string.handover_handle));
        Intent handling = AppHost.nextStarted(post, 20000);
        assertEquals(WorkCircleHandleEventActivity.class.getName(), handling.getComponent().getClassName());
        // The handling screen receives both the task id, 933, and the post id, 402.
        assertEquals(933, handling.getIntExtra("SPOT_LIGHT_ID", -1));
        assertEquals(402, handling.getIntExtra("HANDOVER_BOOK_ID", -1));
    }

    @Test
    public void emptyCommentIsNotSent() {
        WorkCircleDetailActivity detail = detail();
        detail.findViewById(R.id.handover_comment_icon).performClick();
        WorkCircleCommentActivity comment = Staff.open(shadowOf(detail).getNextStartedActivity());
        // Commits without any text having been typed.
        shadowOf(comment).clickMenuItem(R.id.action_commit);
        AppHost.run(500);
        // After 500 no comment save may have been recorded.
        assertNull(server.last("saveSpecificHandoverBookComment"));
    }

    @Test
    public void personsPageShowsTheirPosts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class);
        intent.putExtra("USER_ID", 2);
        PersonalInfoActivity person = AppHost.launch(PersonalInfoActivity.class, intent);
        AppHost.until(() -> server.last("queryNewAllHandoverBooks") != null && Staff.texts(person.getWindow().getDecorView()).contains("Aisle 3 needs a restock"), 20000);
        // The person's id goes out as the string 2 in userIds.
        assertEquals("2", server.last("queryNewAllHandoverBooks").params.get("userIds"));
        String shown = Staff.texts(person.getWindow().getDecorView());
        assertTrue(shown, shown.contains("bob@store.test") && shown.contains("Aisle 3 needs a restock"));
        // Ann's own post must not appear on bob's page.
        assertTrue(shown, !shown.contains("Morning checklist"));

        // The same Intent is changed to user 1 and launched again as a new activity.
        intent.putExtra("USER_ID", 1);
        PersonalInfoActivity ann = AppHost.launch(PersonalInfoActivity.class, intent);
        // The posts list sits inside a PullToRefreshRecycleView; getRefreshableView returns the
        // RecyclerView whose adapter holds the rows.
        RecyclerView posts = ((PullToRefreshRecycleView) ann.findViewById(R.id.personal_handover_list)).getRefreshableView();
        // server.last keeps only the newest request, so waiting for userIds 1 tells this load
        // apart from bob's.
        AppHost.until(() -> "1".equals(server.last("queryNewAllHandoverBooks").params.get("userIds")) && posts.getAdapter().getItemCount() > 0, 20000);
        shown = Ann.rows(posts);
        assertTrue(shown, shown.contains("Morning checklist") && !shown.contains("Aisle 3 needs a restock"));
    }
}
