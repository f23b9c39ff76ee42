/*
 * Feeds push payloads to the app as broadcasts, the way the JPush and Mi Push receivers get them,
 * and checks which activity the app starts. jpush() builds a JPush intent with a JSON extra of
 * type and id and returns the next started intent. running() launches a screen and empties the
 * queue of started intents first, so the next intent read is the one the push started. setUp and
 * tearDown wrap each test in ServiceHost.newProcess and ServiceHost.stopAll around a fresh server.
 * Whether a user is in the session and whether a screen is running decide where a tap goes: the
 * target screen, the login screen, or the splash screen, with the payload kept in a cache.
 */
package com.dallalix.teldatro.push;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Session;
import com.dallalix.teldatro.services.ServiceHost;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.tencentlive.views.LiveActivity;
import com.dallalix.teldatro.training.LiveTest;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.SplashActivity;
import com.dallalix.teldatro.ui.activity.AlarmInforActivity;
import com.dallalix.teldatro.ui.activity.MyApplicationsActivity;
import com.dallalix.teldatro.ui.activity.ProblemOperateActivity;
import com.dallalix.teldatro.ui.activity.TrainActivity;
import com.dallalix.teldatro.ui.activity.WorkCircleDetailActivity;
import com.dallalix.teldatro.workcircle.Staff;
import com.teldatro.framework.cache.SharedCache;
import com.teldatro.framework.util.PreferenceHelper;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications of each type: a payload from the JPush / Mi Push receivers to the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

    /**
     * The application that every broadcast goes through and whose started intents the tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        ServiceHost.newProcess();
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        ServiceHost.stopAll();
        server.stop();
    }

    /** Starts a screen (the app is then running) and forgets what it started itself. */
    private <T extends Activity> T running(Class<T> type) {
        T screen = AppHost.launch(type, new Intent());
        AppHost.run(500);
        // Drains every intent the launched screen started, running 50 more between checks, so the
        // next read returns only an intent started by the push.
        while (shadowOf(app).getNextStartedActivity() != null) {
            AppHost.run(50);
        }
        return screen;
    }

    /** JPush delivers a notification (arrived or opened) with its custom JSON extra. */
    private Intent jpush(String action, int type, int id) {
        // The action is the JPush prefix followed by the given action, such as
        // NOTIFICATION_OPENED, and the category is the app's package name.
        Intent push = new Intent("cn.jpush.android.intent." + action).addCategory(app.getPackageName());
        push.putExtra("cn.jpush.android.ALERT", "You are invited to a live class");
        // For type 4 and id 201, the extra reads {"content":{"type":4,"id":201}}.
        push.putExtra("cn.jpush.android.EXTRA", "{\"content\":{\"type\":" + type + ",\"id\":" + id + "}}");
        app.sendBroadcast(push);
        AppHost.run(300);
        // Returns null if the push started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappedNotificationsOpenTheirScreens() throws Exception {
        Session.ann();
        // With a signed-in user and HomeActivity running, each tap below leads straight to its
        // target screen.
        running(HomeActivity.class);

        // Type 4 opens the problem screen, which then fetches problem 201.
        Intent problem = jpush("NOTIFICATION_OPENED", 4, 201);
        assertEquals(ProblemOperateActivity.class.getName(), problem.getComponent().getClassName());
        AppHost.launch(ProblemOperateActivity.class, problem);
        AppHost.until(() -> server.last("getSingleProblem") != null, 20000);
        assertEquals("201", server.last("getSingleProblem").params.get("problemId"));

        Intent alarm = jpush("NOTIFICATION_OPENED", 7, 301);
        assertEquals(AlarmInforActivity.class.getName(), alarm.getComponent().getClassName());
        // Type 7 opens the alarm screen, with the id passed as the int extra alarmId.
        assertEquals(301, alarm.getIntExtra("alarmId", 0));

        Intent post = jpush("NOTIFICATION_OPENED", 17, 401);
        assertEquals(WorkCircleDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(401, post.getIntExtra("HANDOVER_BOOK_ID", 0));
        // Type 17 opens the post with its id and asks for the read to be confirmed.
        assertTrue(post.getBooleanExtra("NEED_CONFIRM_READ_HANDOVER_BOOK", false));

        Intent passed = jpush("NOTIFICATION_OPENED", 27, 0);
        assertEquals(MyApplicationsActivity.class.getName(), passed.getComponent().getClassName());
        // Type 27 with id 0 opens the applications screen with APPLICATION_STATE -1.
        assertEquals(-1, passed.getIntExtra("APPLICATION_STATE", 0));
    }

    @Test
    public void miPushTapOpensTraining() throws Exception {
        Session.ann();
        running(HomeActivity.class);
        MiPushMessage message = new MiPushMessage();
        // The message's content field is written through reflection before the message is put into
        // the broadcast.
        Field content = MiPushMessage.class.getDeclaredField("content");
        content.setAccessible(true);
        content.set(message, "{\"description\":\"New course\",\"content\":{\"type\":18,\"id\":303}}");
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message).putExtra(PushMessageReceiver.EXTRA_CLICKED, true));
        // A clicked message of type 18 must start TrainActivity; peek leaves the intent in the
        // queue for the get on the next line.
        AppHost.until(() -> shadowOf(app).peekNextStartedActivity() != null, 20000);
        assertEquals(TrainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void arrivalsSetFlagsAndALiveInviteAsksOnHomeAndOpensItsCourse() throws Exception {
        Session.ann();
        HomeActivity home = running(HomeActivity.class);
        // A type 26 arrival opens nothing and only sets RECEIVE_PUSH_NEED_I_APPORVE_MSG in the
        // TELDATRO_APP.prefs preferences, which reads back as Boolean.TRUE.
        jpush("NOTIFICATION_RECEIVED", 26, 0);
        assertEquals(Boolean.TRUE, PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(app, "RECEIVE_PUSH_NEED_I_APPORVE_MSG", false));

        jpush("NOTIFICATION_RECEIVED", 6, 302);
        Intent next = AppHost.nextStarted(home, 20000); // after the handler's 2 s pause
        // A type 6 arrival starts HomeActivity again, which then shows the invite dialog.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        AppHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // OK opens the live room of the invited course (whose host has opened it)
        LiveTest.hostOpens("302");
        // Taps the dialog's button that carries the commit string.
        AppHost.tap(Staff.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.commit)));
        LiveActivity live = AppHost.launch(LiveActivity.class, AppHost.nextStarted(home, 20000));
        AppHost.until(() -> server.last("getTraining") != null, 20000);
        AppHost.until(() -> "Customer greeting basics".equals(((TextView) live.findViewById(R.id.live_title)).getText().toString()), 20000);
        // The live screen asks for training 302, shows its title and must still be open.
        assertEquals("302", server.last("getTraining").params.get("id"));
        assertEquals("Customer greeting basics", ((TextView) live.findViewById(R.id.live_title)).getText().toString());
        assertFalse(live.isFinishing());
    }

    @Test
    public void withoutUserOrRunningAppATapGoesThroughLoginOrSplash() {
        // No session user is set, so the tap leads to LoginActivity.
        running(LoginActivity.class);
        assertEquals(LoginActivity.class.getName(), jpush("NOTIFICATION_OPENED", 4, 201).getComponent().getClassName());
    }

    @Test
    public void aTapWhileTheAppIsStoppedKeepsThePayloadForTheStart() throws Exception {
        Session.ann();
        // No screen is running, so the tap starts SplashActivity, and the payload is kept in
        // TeldatroCache under PUSH_CONTENT_KEY.
        Intent start = jpush("NOTIFICATION_OPENED", 4, 201);
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(SharedCache.get(app, "TeldatroCache").getAsString("PUSH_CONTENT_KEY").contains("\"id\":201"));
    }
}
