/*
 * Drives the training module through Robolectric against a StubServer that setUp starts fresh for
 * each test and tearDown stops. openTraining starts the module from a bare activity through
 * PrivilegeNavigator, checks that the recorded intent names TrainActivity, launches it and lets
 * its loading run. Each test then reads the requests the server recorded through server.last and
 * the views the screen built, and follows each tap by launching the intent it produced. The
 * RealTabHost and RealTabHost.Spec shadows in @Config apply to every test here, and one test stops
 * the server before opening the module to reach the failure path.
 */
package com.dallalix.teldatro.training;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.me.ProfileTest;
import com.dallalix.teldatro.messages.Helpers;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.tencentlive.views.CourselistActivity;
import com.dallalix.teldatro.tencentlive.views.MoreLiveActivity;
import com.dallalix.teldatro.ui.activity.CourseInfoChangeActivity;
import com.dallalix.teldatro.ui.activity.CreateCourseActivity;
import com.dallalix.teldatro.ui.activity.TrainActivity;
import com.dallalix.teldatro.util.PrivilegeNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Training home and catalog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TrainTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Runs before any screen opens, so the requests the screens send carry ann's session; the
        // first test checks that its token arrives as token-ann.
        Helpers.ann();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Returns a TrainActivity opened the way the app opens it, and fails the calling test if the
    // navigator starts any other activity. It is static so that it can be called without a
    // TrainTest instance.
    public static TrainActivity openTraining() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PrivilegeNavigator.navigateByType(14, home);
        // Under Robolectric, startActivity is only recorded, so nextStarted hands back that
        // intent, with 20000 as the wait bound these tests use throughout.
        Intent next = AppHost.nextStarted(home, 20000);
        assertEquals(TrainActivity.class.getName(), next.getComponent().getClassName());
        TrainActivity train = AppHost.launch(TrainActivity.class, next);
        // Gives the screen's startup requests and list binding time to finish, so callers can read
        // server.last and the list as soon as this returns; the server-down test depends on this
        // as well.
        AppHost.run(2000);
        return train;
    }

    // Searches the content panel on every call, so it also finds a list that the screen rebuilt
    // after loading.
    static RecyclerView list(Activity activity) {
        return Helpers.find(activity.findViewById(R.id.train_contentPanel), RecyclerView.class);
    }

    @Test
    public void appsTileOpensTheCatalogGroupedBySection() {
        TrainActivity train = openTraining();
        assertEquals("token-ann", server.last("getTlsSignature").params.get("token"));
        assertEquals("1", server.last("getAdvertisements").params.get("type"));
        // Both the navigation request and the home-training request must already have been sent by
        // the time openTraining returns.
        assertTrue(server.last("getNavigation") != null && server.last("getHomeTraining") != null);
        // banner, category pager, then four sections (live, scheduled, latest, recommended) with their 5 courses
        List<String> rows = Helpers.rows(list(train));
        // The 11 rows are the banner (0), the pager (1), the live header (2) with its single
        // course (3), the scheduled header (4) with its course (5), and the latest and recommended
        // sections in rows 6 to 10.
        assertEquals(11, rows.size());
        assertTrue(rows.get(3).contains("Store opening checklist"));
        assertTrue(rows.get(5).contains("Customer greeting basics"));
        // the live list's back button shows BACK
        assertTrue(((ImageView) train.findViewById(R.id.fragment_livilist_title_backs)).getDrawable() != null);

        // a section's More lists that section's courses: Live now the one course on now
        Ann.tap(list(train), 2, R.id.tv_more);
        MoreLiveActivity more = AppHost.launch(MoreLiveActivity.class, AppHost.nextStarted(train, 20000));
        // The rows are read only after an adapter exists, so this waits for both the paged request
        // and the adapter on the new screen.
        AppHost.until(() -> server.last("getTrainingDetailByPage") != null && Helpers.find(more.getWindow().getDecorView(), RecyclerView.class).getAdapter() != null, 20000);
        assertEquals("LIVE", server.last("getTrainingDetailByPage").params.get("type"));
        List<String> live = Helpers.rows(Helpers.find(more.getWindow().getDecorView(), RecyclerView.class));
        assertEquals(1, live.size());
        assertTrue(live.get(0).contains("Store opening checklist"));

        // pulled up at its end, the catalog already holds every course: the next page appends nothing
        RecyclerView catalog = list(train);
        // Scrolls to the last of the 11 rows so that the pull-up below happens at the end of the
        // list.
        catalog.scrollToPosition(10);
        AppHost.run(300);
        AppHost.pullUp(catalog);
        AppHost.until(() -> server.last("getTrainingByTypeAndPage") != null, 20000);
        // Leaves time after the request so that any appended rows would already be bound when the
        // count is checked.
        AppHost.run(500);
        assertEquals("no second Latest section", 11, catalog.getAdapter().getItemCount());
    }

    @Test
    public void categoryCellOpensItsCourseList() {
        TrainActivity train = openTraining();
        RecyclerView list = list(train);
        // Creates and binds the pager row by hand using the view type of position 1, so its
        // ViewPager and adapter exist without the list having to lay that row out.
        RecyclerView.ViewHolder pager = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(pager, 1);
        android.support.v4.view.ViewPager pages = pager.itemView.findViewById(R.id.vp);
        // instantiateItem builds the first page, a GridView of category cells; cell 0 is Store
        // operations, as the TYPE_NAME check below confirms.
        GridView grid = (GridView) pages.getAdapter().instantiateItem(pages, 0);
        grid.performItemClick(null, 0, 0);
        Intent next = AppHost.nextStarted(train, 20000);
        assertEquals("Store operations", next.getStringExtra("TYPE_NAME"));
        CourselistActivity courses = AppHost.launch(CourselistActivity.class, next);
        // Waits until the course list holds exactly 4 rows; each check guards the next one,
        // because the RecyclerView and then its adapter appear only after the response arrives.
        AppHost.until(() -> server.last("getHomeTraining") != null && Helpers.find(courses.getWindow().getDecorView(), RecyclerView.class) != null && Helpers.find(courses.getWindow().getDecorView(), RecyclerView.class).getAdapter() != null && Helpers.find(courses.getWindow().getDecorView(), RecyclerView.class).getAdapter().getItemCount() == 4, 20000);
        // The three cells send navId 51, 52 and 53 in cell order.
        assertEquals("51", server.last("getHomeTraining").params.get("navId"));
        RecyclerView rows = Helpers.find(courses.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(4, rows.getAdapter().getItemCount());
        // the first course's cover, from the stand-in
        ImageView cover = rows.findViewById(R.id.item_livelist_livepic);
        // Waits until Glide puts a decoded bitmap into the first course's cover; anything else
        // that ProfileTest.shown reports fails the instanceof check.
        AppHost.until(() -> ProfileTest.shown(cover) instanceof GlideBitmapDrawable, 20000);
        assertTrue(String.valueOf(ProfileTest.shown(cover)), ProfileTest.shown(cover) instanceof GlideBitmapDrawable);

        // Customer service lists its own scheduled course, Safety none
        grid.performItemClick(null, 1, 1);
        CourselistActivity service = AppHost.launch(CourselistActivity.class, AppHost.nextStarted(train, 20000));
        // server.last returns the newest getHomeTraining request, so waiting for navId 52 tells
        // this load apart from the earlier one for 51.
        AppHost.until(() -> "52".equals(server.last("getHomeTraining").params.get("navId")) && Helpers.find(service.getWindow().getDecorView(), RecyclerView.class).getAdapter() != null, 20000);
        List<String> own = Helpers.rows(Helpers.find(service.getWindow().getDecorView(), RecyclerView.class));
        assertEquals(2, own.size());
        assertTrue(own.get(1).contains("Customer greeting basics"));
        grid.performItemClick(null, 2, 2);
        CourselistActivity safety = AppHost.launch(CourselistActivity.class, AppHost.nextStarted(train, 20000));
        AppHost.until(() -> "53".equals(server.last("getHomeTraining").params.get("navId")), 20000);
        // The Safety list never gets an adapter, so there is no condition to wait on; a fixed wait
        // is used, and the adapter must still be null afterwards.
        AppHost.run(1000);
        assertEquals(null, Helpers.find(safety.getWindow().getDecorView(), RecyclerView.class).getAdapter());
    }

    @Test
    public void mineTabListsMyCoursesAndMiddleTabOpensCreateCourse() {
        TrainActivity train = openTraining();
        FragmentTabHost tabs = train.findViewById(android.R.id.tabhost);
        // Tab index 2 is the Mine tab; the tab at index 1, tapped at the end of this test, starts
        // CreateCourseActivity.
        tabs.setCurrentTab(2);
        // Waits for a creator-only getTraining request and for the ListView to hold more than one
        // child, because the rows are counted right after.
        AppHost.until(() -> server.last("getTraining") != null && "1".equals(server.last("getTraining").params.get("isCreator")) && ((android.widget.ListView) train.findViewById(R.id.fragment_minelive_list)) != null && ((android.widget.ListView) train.findViewById(R.id.fragment_minelive_list)).getChildCount() > 1, 20000);
        assertEquals("1", server.last("getTraining").params.get("isCreator"));
        List<String> mine = Helpers.rows((android.widget.ListView) train.findViewById(R.id.fragment_minelive_list));
        assertEquals(2, mine.size());
        assertTrue(mine.get(1).contains("Handling fresh food"));
        android.widget.ListView list = train.findViewById(R.id.fragment_minelive_list);
        AppHost.tap(list.getChildAt(1).findViewById(R.id.list_item_minelivelist_livetitle));
        Intent course = AppHost.nextStarted(train, 20000);
        assertEquals(CourseInfoChangeActivity.class.getName(), course.getComponent().getClassName());
        // the page opens the course tapped
        AppHost.launch(CourseInfoChangeActivity.class, course);
        // The course page sends getTraining again, this time with an id; 303 is the id of the row
        // that was tapped.
        AppHost.until(() -> server.last("getTraining").params.get("id") != null, 20000);
        assertEquals("303", server.last("getTraining").params.get("id"));

        AppHost.tap(tabs.getTabWidget().getChildTabViewAt(1));
        assertEquals(CreateCourseActivity.class.getName(), AppHost.nextStarted(train, 20000).getComponent().getClassName());
    }

    @Test
    public void serverDownShowsRetryInsteadOfTheCatalog() {
        // Stopping the server before the module opens means the catalog never gets an adapter and
        // the state view shows text in its place; tearDown then calls stop a second time.
        server.stop();
        TrainActivity train = openTraining();
        assertEquals(null, list(train).getAdapter());
        assertTrue(Helpers.texts(train.findViewById(R.id.live_comment_list_stateview)).size() > 0);
    }
}
