/*
 * Covers the work-circle feed and the post editor, with ann signed in against a StubServer through
 * the same Staff setUp and tearDown that the other work-circle tests use. feed() opens the module
 * through Staff.nav and waits for its first page, and editor() opens the editor from the feed's
 * commit menu item. A post is written by tapping the module picker, the photo grid and the
 * attachment picker, feeding each picker's result back into the editor with receiveResult, and
 * then committing. The upload service that the commit starts is run by hand, so that both the
 * upload request and the save request can be checked.
 */
package com.dallalix.teldatro.workcircle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.me.ProfileTest;
import com.dallalix.teldatro.services.UploadAttachmentService;
import com.dallalix.teldatro.ui.activity.ImageDetailViewActivity;
import com.dallalix.teldatro.ui.activity.PersonalInfoActivity;
import com.dallalix.teldatro.ui.activity.WorkCircleActivity;
import com.dallalix.teldatro.ui.activity.WorkCircleCreateNewActivity;
import com.dallalix.teldatro.ui.activity.WorkCircleDetailActivity;
import com.dallalix.teldatro.ui.activity.WorkCircleListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The work-circle feed; writing a post. */
@RunWith(RobolectricTestRunner.class)
public class WorkCircleTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Staff.login();
    }

    @After
    public void tearDown() throws Exception {
        Staff.done(server);
    }

    private WorkCircleActivity feed() {
        WorkCircleActivity feed = (WorkCircleActivity) Staff.nav(4);
        // Waits for the first page of posts, which the tests read right away.
        AppHost.run(1500);
        return feed;
    }

    @Test
    public void feedShowsEveryonesPostsAndOpensOne() {
        WorkCircleActivity feed = feed();
        // The first page is requested with index 0.
        assertEquals("0", server.last("queryNewAllHandoverBooks").params.get("index"));
        RecyclerView list = feed.findViewById(R.id.work_circle_list);
        // Staff.count lays the list out, which creates the view holders that the taps below reach
        // through findViewHolderForAdapterPosition.
        assertEquals(2, Staff.count(list));
        assertTrue(Staff.texts(list).contains("Morning checklist done at North Street Store."));

        onScreenTap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.handover_detail));
        Intent detail = shadowOf(feed).getNextStartedActivity();
        assertEquals(WorkCircleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(401, detail.getIntExtra("HANDOVER_BOOK_ID", -1));
    }

    /** Scrolls the view onto the screen, as a user does to see it, and taps it. */
    private static void onScreenTap(View view) {
        // a list measured tall by Staff.count is laid out in its window again first
        view.requestLayout();
        // Lets the requested layout run, so the width and height used for the rectangle below are
        // current.
        AppHost.run(100);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AppHost.tap(view);
    }

    @Test
    public void aPostsLikeWriterPictureAndConfirmedDeleteDoAsOnAPersonsPosts() {
        WorkCircleActivity feed = feed();
        RecyclerView list = feed.findViewById(R.id.work_circle_list);
        onScreenTap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.handover_favour));
        AppHost.until(() -> server.last("saveGrade") != null, 20000);
        // The like carries the id of post 401.
        assertEquals("401", server.last("saveGrade").params.get("handoverBookId"));

        // The writer's name on post 0 opens her page with USER_ID 1.
        onScreenTap(Staff.withText(list.findViewHolderForAdapterPosition(0).itemView, "Ann Miller"));
        Intent writer = shadowOf(feed).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), writer.getComponent().getClassName());
        assertEquals(1, writer.getIntExtra("USER_ID", 0));

        // the post's picture shows, from the stand-in, and opens in the viewer
        ImageView picture = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.handover_one_image_only);
        // Waits until Glide puts a decoded bitmap into the picture; anything else that
        // ProfileTest.shown reports fails the check.
        AppHost.until(() -> ProfileTest.shown(picture) instanceof GlideBitmapDrawable, 20000);
        assertTrue(String.valueOf(ProfileTest.shown(picture)), ProfileTest.shown(picture) instanceof GlideBitmapDrawable);
        onScreenTap(picture);
        assertEquals(ImageDetailViewActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());

        // a delete taken back sends nothing; a confirmed one deletes the post and reloads the feed
        onScreenTap(Staff.withText(list.findViewHolderForAdapterPosition(0).itemView, feed.getString(R.string.chat_del)));
        assertTrue(Staff.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()), Staff.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete this post?") != null);
        AppHost.tap(Staff.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), feed.getString(R.string.handover_delete_cancel)));
        // Cancelling the dialog must leave no delete request.
        assertNull(server.last("deleteHandoverBookById"));
        onScreenTap(Staff.withText(list.findViewHolderForAdapterPosition(0).itemView, feed.getString(R.string.chat_del)));
        AppHost.tap(Staff.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), feed.getString(R.string.handover_delete_ok)));
        // Compares positions in server.requests(): the newest feed query must come after the
        // newest delete, so a query sent before the delete does not count as the reload.
        BooleanSupplier reloaded = () -> server.requests().indexOf(server.last("queryNewAllHandoverBooks"))
                > server.requests().indexOf(server.last("deleteHandoverBookById"));
        AppHost.until(reloaded, 20000);
        assertEquals("401", server.last("deleteHandoverBookById").params.get("handoverBookId"));
        assertTrue(reloaded.getAsBoolean());
    }

    private WorkCircleCreateNewActivity editor() {
        WorkCircleActivity feed = feed();
        // The feed's commit menu item starts the editor, and its intent is launched with
        // Staff.open.
        shadowOf(feed).clickMenuItem(R.id.action_commit);
        return Staff.open(shadowOf(feed).getNextStartedActivity());
    }

    /** Picks the post's module by its name in the module picker, as a user taps it. */
    private static void pickModule(WorkCircleCreateNewActivity editor, String name) {
        AppHost.tap(Staff.withText(editor.getWindow().getDecorView(), editor.getString(R.string.handover_module)));
        // The editor waits for the picker's result, so the intent comes from
        // getNextStartedActivityForResult and is answered below with the picker's own result
        // intent.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        WorkCircleListActivity modules = Staff.open(pick);
        AppHost.until(() -> Staff.withText(modules.getWindow().getDecorView(), name) != null, 20000);
        AppHost.tap(Staff.withText(modules.getWindow().getDecorView(), name));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(modules).getResultIntent());
        // Gives the editor time to apply the chosen module before the caller goes on.
        AppHost.run(500);
    }

    @Test
    public void postWithAnAttachmentIsUploadedThenSaved() throws Exception {
        WorkCircleCreateNewActivity editor = editor();
        // The module picker's rows and the photo grid's cells, tapped as a user does.
        pickModule(editor, "Opening checklist");
        AppHost.run(500);
        GridView photos = editor.findViewById(R.id.handover_create_gridview);
        // Cell 0 of the photo grid opens a dialog; item 0 of that dialog starts an activity for a
        // result, which is answered with RESULT_OK and no data.
        AppHost.tap(photos.getChildAt(0).findViewById(R.id.handover_comment_image));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        AppHost.run(500);
        // After one picture the grid has 2 cells, and the saved post later carries 1 entry in
        // showPics.
        assertEquals(2, photos.getChildCount());
        File plan = new File(editor.getFilesDir(), "window-plan.pdf");
        // Writes a small file under the app's files directory so that the picker's file Uri points
        // to a file that exists.
        Files.write(plan.toPath(), "plan".getBytes(StandardCharsets.UTF_8));
        onScreenTap(Staff.withText(editor.getWindow().getDecorView(), editor.getString(R.string.handover_add_attachment)));
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plan)));
        ((EditText) editor.findViewById(R.id.handover_create_content)).setText("Window display changed for spring.");
        shadowOf(editor).clickMenuItem(R.id.action_commit);
        AppHost.run(1000);

        // Robolectric only records service starts, so the recorded UploadAttachmentService intent
        // is used to build the service and run its command by hand.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UploadAttachmentService.class, upload).create().startCommand(0, 1);
        AppHost.until(() -> server.last("uploadAttach") != null && server.last("saveSpecificHandoverBookBo") != null, 20000);
        assertEquals("file:window-plan.pdf", server.last("uploadAttach").params.get("file"));
        String post = server.last("saveSpecificHandoverBookBo").params.get("body");
        // The saved post carries the typed text and the ATTACH_ID that the editor handed to the
        // service, which ties the upload to the post.
        assertTrue(post, post.contains("Window display changed for spring.") && post.contains(upload.getStringExtra("ATTACH_ID")));
        // 92 is the id sent for the Opening checklist module.
        assertEquals(92, JSON.parseObject(post).getJSONObject("handoverBookBo").getIntValue("moudleId"));
        assertEquals(1, JSON.parseObject(post).getJSONObject("handoverBookBo").getJSONArray("showPics").size());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void secretaryChoosesGroupsForAPost() {
        WorkCircleCreateNewActivity editor = editor();
        pickModule(editor, "Notice to stores");

        // The group row is shown only for a module such as Notice to stores, as the last module
        // test checks.
        onScreenTap(Staff.withText(editor.getWindow().getDecorView(), editor.getString(R.string.handover_group)));
        Intent pickGroups = shadowOf(editor).getNextStartedActivityForResult().intent;
        WorkCircleListActivity groups = Staff.open(pickGroups);
        AppHost.until(() -> Staff.withText(groups.getWindow().getDecorView(), "North region") != null, 20000);
        AppHost.tap(Staff.withText(groups.getWindow().getDecorView(), "North region"));
        // The group list returns its choice only on commit, and its result intent is then fed to
        // the editor.
        shadowOf(groups).clickMenuItem(R.id.action_commit);
        shadowOf(editor).receiveResult(pickGroups, Activity.RESULT_OK, shadowOf(groups).getResultIntent());
        assertEquals("North region", ((TextView) editor.findViewById(R.id.handover_create_group_text)).getText().toString());

        ((EditText) editor.findViewById(R.id.handover_create_content)).setText("New price labels go up on Monday.");
        shadowOf(editor).clickMenuItem(R.id.action_commit);
        AppHost.until(() -> server.last("saveSpecificHandoverBookBo") != null, 20000);
        JSONObject post = JSON.parseObject(server.last("saveSpecificHandoverBookBo").params.get("body")).getJSONObject("handoverBookBo");
        // Notice to stores is sent as 93, and North region goes out as groupIds "71", a string.
        assertEquals(93, post.getIntValue("moudleId"));
        assertEquals("71", post.getString("groupIds"));
    }

    @Test
    public void secretaryModuleCanBeChosenAfterNoModule() {
        WorkCircleCreateNewActivity editor = editor();
        // handover_null is the picker's no-module row; choosing a real module after it must still
        // work.
        pickModule(editor, editor.getString(R.string.handover_null));
        pickModule(editor, "Notice to stores");
        assertEquals("Notice to stores", ((TextView) editor.findViewById(R.id.handover_create_module_text)).getText().toString());
        // The group row shows once a module that allows groups has been picked.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.handover_create_group).getVisibility());
    }

    @Test
    public void emptyPostIsNotSent() {
        WorkCircleCreateNewActivity editor = editor();
        // Commits with neither text nor a module chosen.
        shadowOf(editor).clickMenuItem(R.id.action_commit);
        AppHost.run(1000);
        assertNull(server.last("saveSpecificHandoverBookBo"));
        // The editor shows the empty-post toast rather than sending anything.
        assertTrue(ShadowToast.showedToast(editor.getString(R.string.handover_comment_empty_toast)));
    }
}
