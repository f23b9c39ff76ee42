/*
 * Exercises the feedback screen and the Q&A browser opened from the Mine tab, with a StubServer
 * recording requests and Session.ann set up before each test. Feedback is sent through the
 * action_commit menu item as a saveSpecificHandoverBookBo request whose body must hold the content
 * and contact; with no content nothing is sent. Q&A is one RecyclerView showing brands, then a
 * brand's problems, then a problem's pictures, and canFinish steps back a level. The tests tell
 * which level shows by the request params brandId, problemId and pageNumber and by the texts in
 * the list.
 */
package com.dallalix.teldatro.me;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Session;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.activity.FeedbackActivity;
import com.dallalix.teldatro.ui.activity.QAndAActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback (posted as a handover book) and Q&A (brand, problem, pictures) from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackQaTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Session.ann();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Taps the Mine row named by the string resource, launches the given screen class from the
     * next started intent, and runs the app 1500 ms before returning it.
     */
    private static <T extends Activity> T openFromMine(int row, Class<T> type) {
        HomeActivity home = MineTabTest.openMine();
        Views.click(home.findViewById(R.id.fragment_mine_root), home.getString(row));
        T screen = AppHost.launch(type, AppHost.nextStarted(home, 20000));
        AppHost.run(1500);
        return screen;
    }

    @Test
    public void feedbackIsPostedWithTheContactPhone() {
        FeedbackActivity feedback = openFromMine(R.string.mine_feedback, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("Shop list loads slowly");
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("5550101");
        // Robolectric clicks the menu item, as a tap on the toolbar action would.
        shadowOf(feedback).clickMenuItem(R.id.action_commit);
        // Waits for both the request and RESULT_OK, so the toast check below sees the finished
        // submit.
        AppHost.until(() -> server.last("saveSpecificHandoverBookBo") != null && shadowOf(feedback).getResultCode() == Activity.RESULT_OK, 20000);
        StubServer.Request sent = server.last("saveSpecificHandoverBookBo");
        // The token param comes from the session set in setUp.
        assertEquals("token-ann", sent.params.get("token"));
        // The body is also the failure message, to show what was sent.
        assertTrue(sent.params.get("body"), sent.params.get("body").contains("Shop list loads slowly"));
        assertTrue(sent.params.get("body"), sent.params.get("body").contains("5550101"));
        assertEquals(feedback.getString(R.string.handover_submit_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
    }

    @Test
    public void feedbackWithoutContentIsNotSent() {
        FeedbackActivity feedback = openFromMine(R.string.mine_feedback, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("5550101");
        shadowOf(feedback).clickMenuItem(R.id.action_commit);
        AppHost.run(500);
        // Missing content is refused with the hint_input_content toast.
        assertEquals(feedback.getString(R.string.hint_input_content), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("saveSpecificHandoverBookBo"));
        // The screen stays open after the refusal.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void qaGoesFromBrandToProblemToPicturesAndBack() {
        QAndAActivity qa = openFromMine(R.string.mine_qa, QAndAActivity.class);
        RecyclerView list = qa.findViewById(R.id.recycleview);
        // The first page holds two brands.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Views.shows(list, "Lakeside Coffee"));

        Ann.tap(list, 0, R.id.item_qanda_text);
        AppHost.until(() -> server.last("brand/queryBrandProblemByPage") != null && Views.shows(list, "descaling warning"), 20000);
        // The first brand's problems are asked for with brandId 61.
        assertEquals("61", server.last("brand/queryBrandProblemByPage").params.get("brandId"));
        assertTrue(Views.shows(list, "descaling warning"));

        Ann.tap(list, 0, R.id.item_qanda_text);
        // Waits for the pictures request and for the title to switch to qa_select_method, the mark
        // of the pictures level.
        AppHost.until(() -> server.last("brand/queryBrandProblemsPicByPage") != null && qa.getString(R.string.qa_select_method).equals(qa.getTitle().toString()), 20000);
        // The first problem's pictures are asked for with problemId 611.
        assertEquals("611", server.last("brand/queryBrandProblemsPicByPage").params.get("problemId"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(qa.getString(R.string.qa_select_method), qa.getTitle().toString());

        // back steps to the problems without asking the server again
        int sent = server.requests().size();
        // canFinish returns false while there is a level to step back to.
        assertFalse(qa.canFinish());
        AppHost.run(300);
        assertTrue(Views.shows(list, "descaling warning"));
        // An unchanged count means the problems came back without a request.
        assertEquals(sent, server.requests().size());

        // back at the brands, the second brand lists its own problems
        assertFalse(qa.canFinish());
        AppHost.run(300);
        Ann.tap(list, 1, R.id.item_qanda_text);
        // Waits for the second brand's request, brandId 62, and its problem texts.
        AppHost.until(() -> "62".equals(server.last("brand/queryBrandProblemByPage").params.get("brandId")) && Views.shows(list, "salad counter"), 20000);
        // Exactly these two texts in order: none of the first brand's problems remain.
        assertEquals(Arrays.asList("The salad counter lights flicker", "The fruit scale shows a weight with nothing on it"), Views.texts(list));

        // and its first problem its own picture
        Ann.tap(list, 0, R.id.item_qanda_text);
        AppHost.until(() -> "621".equals(server.last("brand/queryBrandProblemsPicByPage").params.get("problemId")), 20000);
        // Problem 621 has one picture, against two for 611.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Pulling the brands up at their end shows the second page after the first, no brand twice. */
    @Test
    public void qaSecondPageAddsTheBrandsAfterTheFirst() {
        QAndAActivity qa = openFromMine(R.string.mine_qa, QAndAActivity.class);
        RecyclerView list = qa.findViewById(R.id.recycleview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Pulling up at the list's end loads the next page.
        AppHost.pullUp(list);
        AppHost.until(() -> "2".equals(server.last("brand/queryBrandsByPage").params.get("pageNumber")), 20000);
        assertEquals("2", server.last("brand/queryBrandsByPage").params.get("pageNumber"));
        // Two brands before, three after, in order: the second page appends one brand and repeats
        // none.
        assertEquals(Arrays.asList("Lakeside Coffee", "Lakeside Fresh", "Lakeside Bakery"), Views.texts(list));
    }
}
