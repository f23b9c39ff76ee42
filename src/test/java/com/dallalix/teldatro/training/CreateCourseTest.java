/*
 * Exercises the create-course screen, reached from the training screen's middle tab, and its edit
 * mode, opened from a course page. The tests check the params of the recorded saveTraining request
 * and the toasts shown. setUp starts the server and grants camera, storage and phone-state
 * permissions, so the screen's permission checks pass. openCreate and type are also used by
 * LiveTest to open a live room.
 */
package com.dallalix.teldatro.training;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.messages.Helpers;
import com.dallalix.teldatro.ui.activity.CourseInfoChangeActivity;
import com.dallalix.teldatro.ui.activity.CreateCourseActivity;
import com.dallalix.teldatro.ui.activity.TrainActivity;
import com.dallalix.teldatro.widgets.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating and editing a course. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class CreateCourseTest {

    // Recorded requests are read with last(name), which is null while no request of that name was
    // made.
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Helpers.ann();
        // Granting these permissions up front keeps a permission request from interrupting the
        // cover-picture and save flows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** TrainActivity's middle tab opens the screen. */
    public static CreateCourseActivity openCreate() {
        TrainActivity train = TrainTest.openTraining();
        // Child tab 1 is the middle tab. Its views exist because the RealTabHost shadow lets the
        // real TabHost code run. The tap starts CreateCourseActivity, which is launched from the
        // recorded intent.
        AppHost.tap(((FragmentTabHost) train.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1));
        return AppHost.launch(CreateCourseActivity.class, AppHost.nextStarted(train, 20000));
    }

    // Sets the text directly on the view. Casting to TextView lets one helper fill EditText fields
    // too, since EditText extends TextView.
    public static void type(CreateCourseActivity create, int id, String text) {
        ((TextView) create.findViewById(id)).setText(text);
    }

    @Test
    public void scheduledCourseIsSaved() {
        CreateCourseActivity create = openCreate();
        // The cover takes a tap (its layout hands it to onClick) and offers a photo or the album.
        AppHost.tap(create.findViewById(R.id.createcourse_pic));
        // The picker dialog must offer the take-photo choice.
        assertTrue(Helpers.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(create.getString(R.string.btn_take_photo)));
        // The dialog is closed so it no longer covers the form for the steps that follow.
        ShadowDialog.getLatestDialog().dismiss();
        type(create, R.id.createcourse_live_title_et, "Closing the tills");
        type(create, R.id.createcourse_live_course_des, "Counting, banking and locking up.");
        ((SwitchButton) create.findViewById(R.id.createcourse_live_now)).setChecked(false);
        type(create, R.id.createcourse_live_starttime_tv, "2030-07-01 18:00:00");
        type(create, R.id.createcourse_live_timelength_tv, "40");
        create.findViewById(R.id.createcourse_createlive_bt).performClick();
        AppHost.until(() -> server.last("saveTraining") != null, 20000);
        Map<String, String> sent = server.last("saveTraining").params;
        assertEquals("Closing the tills", sent.get("title"));
        // The start time goes out exactly as typed, in yyyy-MM-dd HH:mm:ss form, and the length
        // goes out as the typed minutes string.
        assertEquals("2030-07-01 18:00:00", sent.get("startTime"));
        assertEquals("40", sent.get("duration"));
        assertEquals("0", sent.get("isPrivate"));
        assertEquals("ann", sent.get("announcer"));
        // A successful save shows the success toast and closes the screen.
        assertEquals(create.getString(R.string.createcourse_success), ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
    }

    @Test
    public void selectedPeopleAreListedUnderTheirOwnLabel() {
        CreateCourseActivity create = openCreate();
        AppHost.tap(create.findViewById(R.id.createcourse_purview_rl));
        // The option is found in the dialog by its visible text, not by position.
        AppHost.tap(com.dallalix.teldatro.home.Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), create.getString(R.string.createcourse_designated)));
        // the row of the people picked names them as those who see the course, not the question above it
        assertEquals("Visible only to", ((TextView) create.findViewById(R.id.createcourse_bind)).getText().toString());
    }

    @Test
    public void missingTitleOrStartTimeSendsNothing() {
        CreateCourseActivity create = openCreate();
        // On an empty form the title is checked first, so its toast wins.
        create.findViewById(R.id.createcourse_createlive_bt).performClick();
        assertEquals(create.getString(R.string.createcourse_title_null), ShadowToast.getTextOfLatestToast());

        type(create, R.id.createcourse_live_title_et, "Closing the tills");
        ((SwitchButton) create.findViewById(R.id.createcourse_live_now)).setChecked(false);
        // With a title but live-now off and no start time typed, the start-time check stops the
        // save.
        create.findViewById(R.id.createcourse_createlive_bt).performClick();
        assertEquals(create.getString(R.string.please_select_start_time), ShadowToast.getTextOfLatestToast());
        AppHost.run(300);
        // Neither rejected submit may reach the server.
        assertEquals(null, server.last("saveTraining"));
    }

    @Test
    public void hostEditsTheirCourseFromItsPage() {
        CourseInfoChangeActivity course = CourseTest.openCourse(7);
        // The menu item is handed straight to onOptionsItemSelected, so no menu has to be
        // inflated.
        course.onOptionsItemSelected(new RoboMenuItem(R.id.action_commit));
        Intent next = AppHost.nextStarted(course, 20000);
        // The extra switches the screen to edit mode.
        assertEquals("EDIT", next.getStringExtra(CreateCourseActivity.EXTRA_CREATE_OR_EDIT));
        CreateCourseActivity edit = AppHost.launch(CreateCourseActivity.class, next);
        EditText title = edit.findViewById(R.id.createcourse_live_title_et);
        assertEquals("Handling fresh food", title.getText().toString());
        // The form is prefilled from course 303: its title and its reminded people, joined with
        // ';'.
        assertEquals("Ann Miller;Bob Chen", ((TextView) edit.findViewById(R.id.createcourse_remind_people_tv)).getText().toString());
        title.setText("Handling fresh and frozen food");
        edit.findViewById(R.id.createcourse_createlive_bt).performClick();
        AppHost.until(() -> server.last("saveTraining") != null, 20000);
        Map<String, String> sent = server.last("saveTraining").params;
        // The id keeps the save an edit of course 303 rather than a new course.
        assertEquals("303", sent.get("id"));
        assertEquals("Handling fresh and frozen food", sent.get("title"));
        // The same two people go out as comma-joined ids, while the form shows them as ';'-joined
        // names.
        assertEquals("1,2", sent.get("audience"));
        assertEquals(edit.getString(R.string.course_edit_success), ShadowToast.getTextOfLatestToast());
    }
}
