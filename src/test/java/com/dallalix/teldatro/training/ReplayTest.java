/*
 * Checks ReplayActivity, the video player, on two entry paths. One is a URL handed to
 * AppNavigator.playVideo, which arrives as the 'data' extra. The other is a course recording
 * picked in RecordListActivity, whose URL is read back from LiveRoomState. The two showsWhole
 * overloads check how player buttons draw: one compares a background drawable to a resource and
 * the button's size to the drawable's, the other maps an ImageView's picture through its image
 * matrix. A player started with nothing to play shows a toast and finishes.
 */
package com.dallalix.teldatro.training;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.messages.Helpers;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;
import com.dallalix.teldatro.tencentlive.views.ReplayActivity;
import com.dallalix.teldatro.ui.activity.RecordListActivity;
import com.dallalix.teldatro.util.AppNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Watching recordings: a video handed to AppNavigator.playVideo, and a course's cloud recording. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class ReplayTest {

    // Tests read the latest getAttachByTrainingId request and its trainingId from it.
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

    @Test
    public void playVideoOpensThePlayerWhichStartsTheVideo() {
        // Any started activity can be the caller of playVideo. A bare Activity is enough.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Videos are served under the server root: the base URL with 'service/' removed.
        String video = ApiConfig.getInstance().getBaseUrl().replace("service/", "") + "files/video/receiving-a-delivery.mp4";
        AppNavigator.playVideo(from, video);
        Intent next = AppHost.nextStarted(from, 20000);
        // playVideo passes the URL unchanged as the 'data' extra.
        assertEquals(video, next.getStringExtra("data"));
        ReplayActivity replay = AppHost.launch(ReplayActivity.class, next);
        AppHost.run(300);
        // the player reported "play begin": the loading overlay is gone
        assertEquals(View.GONE, replay.findViewById(R.id.video_play_loading_layout).getVisibility());
        // BACK and FULL show whole in their slots, PAUSE whole as its button
        showsWhole(replay.findViewById(R.id.replay_back));
        showsWhole(replay.findViewById(R.id.replay_bottom_zoomin));
        View play = replay.findViewById(R.id.replay_push_play);
        showsWhole(play, R.drawable.pause_pressed);
        // a tap pauses (PLAY), a second one plays on (PAUSE)
        AppHost.tap(play);
        showsWhole(play, R.drawable.play_pressed);
        AppHost.tap(play);
        showsWhole(play, R.drawable.pause_pressed);
    }

    /** The button's background is the given picture, at the picture's own size. */
    private static void showsWhole(View button, int picture) {
        Drawable background = button.getBackground();
        // Equal constant states mean the background was loaded from that very resource.
        assertSame(button.getContext().getDrawable(picture).getConstantState(), background.getConstantState());
        // The button's size equals the picture's intrinsic size, so the picture is neither
        // stretched nor cropped.
        assertEquals(background.getIntrinsicWidth(), button.getWidth());
        assertEquals(background.getIntrinsicHeight(), button.getHeight());
    }

    /** The picture keeps its proportions and lies inside the button. */
    private static void showsWhole(ImageView button) {
        Drawable picture = button.getDrawable();
        // Starts from the picture's intrinsic bounds. The image matrix maps them to where they are
        // drawn in the button.
        RectF drawn = new RectF(0, 0, picture.getIntrinsicWidth(), picture.getIntrinsicHeight());
        button.getImageMatrix().mapRect(drawn);
        assertTrue(drawn.toString(), drawn.left >= 0 && drawn.top >= 0 && drawn.right <= button.getWidth() && drawn.bottom <= button.getHeight());
        // The aspect ratio may differ by at most 0.05. For example, a 48×32 picture drawn at 36×24
        // keeps 1.5.
        assertEquals(picture.getIntrinsicWidth() / (float) picture.getIntrinsicHeight(), drawn.width() / drawn.height(), 0.05f);
    }

    @Test
    public void coursesRecordingIsListedAndPlayed() {
        // Opening course 303 first matters: the record list is launched with an empty intent yet
        // queries trainingId 303.
        CourseTest.openCourse(7);
        RecordListActivity records = AppHost.launch(RecordListActivity.class, new Intent());
        AppHost.until(() -> server.last("getAttachByTrainingId") != null && ((ListView) records.findViewById(R.id.record_list)).getCount() == 1, 20000);
        assertEquals("303", server.last("getAttachByTrainingId").params.get("trainingId"));
        ListView list = records.findViewById(R.id.record_list);
        assertEquals(1, list.getCount());
        assertTrue(Helpers.rows(list).get(0).contains("2024-05-13 10:00:00"));
        // The click opens a dialog, and its first option starts the player.
        list.performItemClick(null, 0, 0);
        Helpers.chooseInLatestDialog(0);
        Intent next = AppHost.nextStarted(records, 20000);
        ReplayActivity replay = AppHost.launch(ReplayActivity.class, next);
        TextView total = replay.findViewById(R.id.tv_play_total);
        // The total shows 00:00 until the length is known. The served header's 2980 s shows as
        // 49:40, since 2980 = 49 × 60 + 40.
        AppHost.until(() -> !"00:00".equals(total.getText().toString()), 5000);
        // Choosing the recording stores its video URL in LiveRoomState before the player starts.
        assertEquals(ApiConfig.getInstance().getBaseUrl().replace("service/", "") + "files/video/tx-303-1.mp4", LiveRoomState.getRecordInfo().getUrl2());
        assertEquals(View.GONE, replay.findViewById(R.id.video_play_loading_layout).getVisibility());
        // the length the served recording's header gives (2980 s)
        assertEquals("49:40", total.getText().toString());
    }

    @Test
    public void nothingToPlayClosesThePlayer() {
        // The reset keeps a recording left by an earlier test from being played.
        LiveRoomState.reset();
        ReplayActivity replay = AppHost.launch(ReplayActivity.class, new Intent());
        assertEquals(replay.getString(R.string.not_have_play_url), ShadowToast.getTextOfLatestToast());
        // With neither a 'data' extra nor a stored recording, the player shows a toast and closes.
        assertTrue(replay.isFinishing());
    }
}
