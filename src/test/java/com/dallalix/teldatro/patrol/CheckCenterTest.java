/*
 * Robolectric tests of the check center flow, run on a 2000dp-tall screen so list rows are laid
 * out for taps by child index. openFirstTask signs in, opens CheckCenterActivity from navigation
 * entry 3, waits until the task list holds both tasks, and taps the first, launching SenceActivity
 * from the next intent. One test commits all three scene pages and follows to the task result
 * screen. The other picks a check point in CheckCenterPointsActivity and hands its result back to
 * the scene screen through receiveResult.
 */
package com.dallalix.teldatro.patrol;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.activity.CheckCenterActivity;
import com.dallalix.teldatro.ui.activity.CheckCenterOperateResultActivity;
import com.dallalix.teldatro.ui.activity.CheckCenterPointsActivity;
import com.dallalix.teldatro.ui.activity.SenceActivity;
import com.teldatro.framework.p2r.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The check center's scene tasks, each scene committed in turn until the task's result shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CheckCenterTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Ann.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The check center from the apps tab, its first task tapped: the task's scene pages. */
    private SenceActivity openFirstTask() {
        CheckCenterActivity center = AppHost.launch(CheckCenterActivity.class, AppHost.nav(3));
        // Waits up to 20000 ms for the records request and for an adapter with exactly 2 tasks.
        // The null check on the adapter comes first because it is unset until the load ends.
        AppHost.until(() -> server.last("getCheckTaskRecords") != null && ((ListView) center.findViewById(R.id.check_center_list)).getAdapter() != null && ((ListView) center.findViewById(R.id.check_center_list)).getAdapter().getCount() == 2, 20000);
        ListView tasks = center.findViewById(R.id.check_center_list);
        // The first page of records is requested with index 0.
        assertEquals("0", server.last("getCheckTaskRecords").params.get("index"));
        assertEquals(2, tasks.getAdapter().getCount());
        assertTrue(Ann.rows(tasks).contains("Weekly store check"));
        // Ann.tap subtracts the first visible position, so position 0 reaches the first task row's
        // name view.
        Ann.tap(tasks, 0, R.id.list_item_check_center_task_name);
        SenceActivity scenes = AppHost.launch(SenceActivity.class, Ann.next(center, 20000));
        AppHost.run(1500);
        return scenes;
    }

    @Test
    public void committingEverySceneShowsTheTaskResult() {
        SenceActivity scenes = openFirstTask();
        assertEquals("701", server.last("getScenesByTaskId").params.get("taskId"));
        ViewPager pages = scenes.findViewById(R.id.vp_check_detail);
        assertEquals(3, pages.getAdapter().getCount());
        // One commit click per scene page. The third click commits the last scene, whose preset
        // 403 is the last submitPreset the server sees, and the result screen is then started.
        for (int i = 0; i < 3; i++) {
            scenes.findViewById(R.id.scene_page_commit).performClick();
            AppHost.run(800);
        }
        assertEquals("403", server.last("submitPreset").params.get("presetId"));
        Intent result = Ann.next(scenes, 20000);
        // EXTRA_TASK_ID defaults to 0, so a missing extra fails the comparison with 701.
        assertEquals(701, result.getIntExtra(CheckCenterOperateResultActivity.EXTRA_TASK_ID, 0));
        Activity done = AppHost.launch(CheckCenterOperateResultActivity.class, result);
        // The result screen loads asynchronously, so the wait covers both the request and the task
        // name appearing in its texts.
        AppHost.until(() -> server.last("getCheckTaskResult") != null && Ann.texts(done).contains("Weekly store check"), 20000);
        assertEquals("701", server.last("getCheckTaskResult").params.get("taskId"));
        assertTrue(Ann.texts(done).contains("Weekly store check"));
    }

    @Test
    public void pickedCheckPointTurnsToItsScene() {
        SenceActivity scenes = openFirstTask();
        // On the scene screen the commit menu item opens the check points list.
        shadowOf(scenes).clickMenuItem(R.id.action_commit);
        Intent open = Ann.next(scenes, 20000);
        CheckCenterPointsActivity points = AppHost.launch(CheckCenterPointsActivity.class, open);
        AppHost.run(1500);
        ListView list = ((PullToRefreshListView) points.findViewById(R.id.activity_check_center_points_p2r_listview)).getRefreshableView();
        assertTrue(Ann.rows(list).contains("Shelves"));
        // the third point, below the list's refresh header row
        Ann.tap(list, 3, R.id.list_item_check_center_points_title);
        // Delivers the points screen's result code and intent to the scene screen, as its finish
        // would.
        shadowOf(scenes).receiveResult(open, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
        // The picked point is the third scene, so the pager must move to index 2 and the title
        // must take that scene's name.
        assertEquals(2, ((ViewPager) scenes.findViewById(R.id.vp_check_detail)).getCurrentItem());
        assertEquals("Shelves", scenes.getTitle().toString());
    }
}
