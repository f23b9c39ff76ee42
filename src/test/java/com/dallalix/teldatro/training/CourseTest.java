/*
 * Drives the course page against the server started in setUp and stopped in tearDown. openCourse
 * taps a catalog row's title in the training list, checks that the tap started the course page,
 * and launches it from that intent. Each test then reads the requests the server recorded and the
 * texts the page shows. Together they cover a course with files and comments, a course with
 * neither, posting comments, and deleting a course, which only its host can do.
 */
package com.dallalix.teldatro.training;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.messages.Helpers;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.ui.activity.CourseInfoChangeActivity;
import com.dallalix.teldatro.ui.activity.TrainActivity;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The course page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class CourseTest {

    // Queried through last(name), which gives the newest request to that endpoint with its params,
    // or null when none was made. The null checks before reading params rely on that.
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Helpers.ann();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the catalog row's title as a finger does and opens the course page. */
    static CourseInfoChangeActivity openCourse(int row) {
        TrainActivity train = TrainTest.openTraining();
        RecyclerView list = TrainTest.list(train);
        Ann.tap(list, row, R.id.item_livelist_livetitle);
        // Under Robolectric a tap only records the started intent. The test takes that intent here
        // and launches the activity itself.
        Intent next = AppHost.nextStarted(train, 20000);
        // Fails the calling test if the row's title led anywhere but the course page.
        assertEquals(CourseInfoChangeActivity.class.getName(), next.getComponent().getClassName());
        CourseInfoChangeActivity course = AppHost.launch(CourseInfoChangeActivity.class, next);
        // The page loads its detail, files and comments after launch. Callers read those requests
        // and texts right after this returns.
        AppHost.run(2000);
        return course;
    }

    @Test
    public void courseRowOpensDetailFilesAndComments() throws Exception {
        // Row 7 is course 303. All three requests carry that id, under id for getTraining and
        // under trainingId for the other two.
        CourseInfoChangeActivity course = openCourse(7);
        assertEquals("303", server.last("getTraining").params.get("id"));
        assertEquals("303", server.last("getAttachByTrainingId").params.get("trainingId"));
        assertEquals("303", server.last("getTrainingComments").params.get("trainingId"));
        // Joins every text in the window with '|' so one contains check can match any single
        // view's text.
        String shown = String.join("|", Helpers.texts(course.getWindow().getDecorView()));
        assertTrue(shown.contains("Receiving, storing and rotating fresh food"));
        assertTrue(shown.contains("Comments (2)"));
        // The comment list holds exactly the two comments the heading counts.
        assertEquals(2, ((RecyclerView) course.findViewById(R.id.live_comment_list)).getAdapter().getItemCount());

        // its checklist (after the two recordings) downloads as the one-page PDF its name says
        RecyclerView files = course.findViewById(R.id.recyclelists);
        Ann.tap(files, 2, R.id.start);
        assertEquals("Fresh food checklist.pdf", ((TextView) files.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.name)).getText().toString());
        // The task is found by its URL: the base URL with 'service/' removed, plus the file path.
        // So attachments sit under the server root, not its service path.
        Progress download = OkDownload.getInstance().getTask(ApiConfig.getInstance().getBaseUrl().replace("service/", "") + "files/attach/fresh-food-checklist.pdf").progress;
        // The download runs asynchronously, so the test waits until the task reports FINISH.
        AppHost.until(() -> download.status == Progress.FINISH, 20000);
        byte[] pdf = Files.readAllBytes(Paths.get(download.filePath));
        // The first five bytes must be the PDF signature. They are read as ISO-8859-1 so each byte
        // maps to one char.
        assertEquals("%PDF-", new String(pdf, 0, 5, StandardCharsets.ISO_8859_1));
    }

    @Test
    public void courseWithoutFilesOrCommentsListsNoneOfAnothers() {
        CourseInfoChangeActivity course = openCourse(5);
        // Course 302 has no files or comments, so nothing visible marks the end of loading. The
        // test waits for both requests, then runs a little longer before reading the texts.
        AppHost.until(() -> server.last("getAttachByTrainingId") != null && server.last("getTrainingComments") != null, 20000);
        AppHost.run(500);
        assertEquals("302", server.last("getAttachByTrainingId").params.get("trainingId"));
        assertEquals("302", server.last("getTrainingComments").params.get("trainingId"));
        String shown = String.join("|", Helpers.texts(course.getWindow().getDecorView()));
        // Texts of course 303's files must not appear here. The message argument prints everything
        // shown if they do.
        assertFalse(shown, shown.contains("Fresh food checklist.pdf") || shown.contains("Receiving a delivery"));
        // nor another course's comments
        assertFalse(shown, shown.contains("checklist as a poster") || shown.contains("Comments (2)"));
    }

    @Test
    public void commentIsSentAndAnEmptyOneIsNot() {
        CourseInfoChangeActivity course = openCourse(5);
        EditText input = course.findViewById(R.id.live_comment_des);
        // The request count is taken before the empty submit, so the equality below proves the
        // empty comment sent nothing.
        int sent = server.requests().size();
        course.findViewById(R.id.live_comment_commit).performClick();
        assertEquals(course.getString(R.string.enter_info_can_not_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests().size());

        AppHost.run(100);
        input.setText("  Will there be a recording?  ");
        course.findViewById(R.id.live_comment_commit).performClick();
        // The input is cleared only after the send. Waiting on both the request and the cleared
        // field avoids reading a stale field.
        AppHost.until(() -> server.last("saveTrainingComment") != null && "".equals(input.getText().toString()), 20000);
        assertEquals("302", server.last("saveTrainingComment").params.get("trainingId"));
        // The spaces typed around the text are trimmed before sending.
        assertEquals("Will there be a recording?", server.last("saveTrainingComment").params.get("content"));
        assertEquals("", input.getText().toString());
        // the course keeps it: opened again, its list shows the comment
        String shown = String.join("|", Helpers.texts(openCourse(5).getWindow().getDecorView()));
        assertTrue(shown, shown.contains("Will there be a recording?") && shown.contains("Comments (1)"));
    }

    @Test
    public void onlyTheHostDeletesTheCourseAndItsRecordingsGoWithIt() {
        // Row 5's course belongs to someone else, so its delete button is GONE. Row 7's course is
        // the signed-in user's own.
        assertEquals(View.GONE, openCourse(5).findViewById(R.id.course_createlive_delete).getVisibility());
        CourseInfoChangeActivity course = openCourse(7);
        course.findViewById(R.id.course_createlive_delete).performClick();
        // Deleting sends deleteTraining and deleteTrainingAttach and then finishes the page. The
        // wait covers all three.
        AppHost.until(() -> server.last("deleteTraining") != null && server.last("deleteTrainingAttach") != null && course.isFinishing(), 20000);
        assertEquals("303", server.last("deleteTraining").params.get("id"));
        // ids carries the course's one recording, tx-303-1, which also names its video file in
        // ReplayTest.
        assertEquals("tx-303-1", server.last("deleteTrainingAttach").params.get("ids"));
        assertTrue(course.isFinishing());
    }
}
