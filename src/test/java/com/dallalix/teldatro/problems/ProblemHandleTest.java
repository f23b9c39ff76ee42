/*
 * Before each test, setUp opens the second problem in the problem list's first tab by tapping its
 * shop name, finding that tab through ProblemListTest.tab. It then launches ProblemOperateActivity
 * from the intent the tap started. The tests check three things: a verdict is submitted with
 * status 4 and the screen closes; saving with no verdict shows a toast and sends nothing; and a
 * comment written on the comments screen is sent and then appears in the operate screen's remark
 * list.
 */
package com.dallalix.teldatro.problems;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.ui.activity.ProbleamCommentsActivity;
import com.dallalix.teldatro.ui.activity.ProblemChangeActivity;
import com.dallalix.teldatro.ui.activity.ProblemOperateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A problem opened from the list, given a verdict, commented on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProblemHandleTest {

    private StubServer server;
    /**
     * Opened in setUp for each test; the tests click its buttons and read its views.
     */
    private ProblemOperateActivity problem;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Ann.signIn();
        ProblemChangeActivity list = AppHost.launch(ProblemChangeActivity.class, AppHost.nav(2));
        // Rows must exist before the tap, since Ann.tap works on the view of row 1.
        AppHost.until(() -> ProblemListTest.tab(list, 0).getAdapter().getItemCount() > 0, 20000);
        // the second problem, Harbor Mall's
        Ann.tap(ProblemListTest.tab(list, 0), 1, R.id.item_problem_shop_name);
        Intent open = Ann.next(list, 20000);
        problem = AppHost.launch(ProblemOperateActivity.class, open);
        AppHost.run(1500);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void verdictIsSubmitted() {
        // Opening the problem fetches it by id, and row 1 of the list has id 3002.
        assertEquals("3002", server.last("getSingleProblem").params.get("problemId"));
        assertTrue(Ann.texts(problem).contains("Harbor Mall Front camera went offline"));
        AppHost.tap(problem.findViewById(R.id.problem_operate_positive));
        AppHost.tap(problem.findViewById(R.id.problem_operate_bt_save));
        // Waiting for both the request and isFinishing checks that the screen closes after the
        // save, not only that the save was sent.
        AppHost.until(() -> server.last("submitFeedBackProblem") != null && problem.isFinishing(), 20000);
        // its rectification waits for review: passing it sends 4
        assertEquals("4", server.last("submitFeedBackProblem").params.get("status"));
        assertTrue(problem.isFinishing());
    }

    @Test
    public void savingWithoutAVerdictOnlyWarns() {
        // No verdict button has been tapped, so this save must be refused.
        problem.findViewById(R.id.problem_operate_bt_save).performClick();
        AppHost.run(300);
        assertEquals(problem.getString(R.string.please_submit_after_processing), ShadowToast.getTextOfLatestToast());
        // last() returning null means no submitFeedBackProblem request was made at all.
        assertNull(server.last("submitFeedBackProblem"));
    }

    @Test
    public void commentJoinsTheRemarks() {
        problem.findViewById(R.id.problem_operate_add_remark_button).performClick();
        // The comments screen is launched from the intent the remark button started on the operate
        // screen.
        ProbleamCommentsActivity comments = AppHost.launch(ProbleamCommentsActivity.class, Ann.next(problem, 20000));
        ((EditText) comments.findViewById(R.id.problem_create_text)).setText("Tags are back on shelf 3");
        shadowOf(comments).clickMenuItem(R.id.action_commit);
        // The wait needs both the request and the new row, because the comment must show in the
        // operate screen's remark list as well as reach the server.
        AppHost.until(() -> server.last("submitComment") != null && Ann.rows((ListView) problem.findViewById(R.id.problem_operate_remark_list)).contains("Tags are back on shelf 3"), 20000);
        // The comment text travels in the messages parameter.
        assertEquals("Tags are back on shelf 3", server.last("submitComment").params.get("messages"));
        assertTrue(Ann.rows((ListView) problem.findViewById(R.id.problem_operate_remark_list)).contains("Tags are back on shelf 3"));
    }
}
