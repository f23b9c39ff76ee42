/*
 * Drives each data service of the app the way its callers start it. ServiceUtils queues the start,
 * ServiceHost.runStarted hands the queued intent to the service as the system would, and
 * AppHost.run or AppHost.until gives the background work time to reach the StubServer. Checks then
 * read the server's recorded requests, the rows in the app database and the EventBus events caught
 * by ServiceHost.Events. setUp and tearDown keep a fixed order so no test sees another's services
 * or events. Tests that swap an RxJava scheduler for a TestScheduler move time by hand and reset
 * the plugins in a finally block.
 */
package com.dallalix.teldatro.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dallalix.teldatro.ActivityStack;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.home.Session;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.event.DeviceSignRequest;
import com.dallalix.teldatro.event.MessageTypeHolder;
import com.dallalix.teldatro.event.ShakeResult;
import com.dallalix.teldatro.event.ShopPage;
import com.dallalix.teldatro.event.StartFlag;
import com.dallalix.teldatro.event.WsMessageHolder;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.statistics.StatisticsUserActionService;
import com.dallalix.teldatro.util.ServiceUtils;
import com.teldatro.framework.xutils.DbManagerFactory;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.WebSocket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The services that fetch, listen and report, each started as its caller does. */
@RunWith(RobolectricTestRunner.class)
public class DataServicesTest {

    /**
     * The Robolectric application context; every service in these tests is started against it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Made fresh in each setUp; its recorded requests, looked up by name with last or listed with
     * requests, are what most assertions check.
     */
    private StubServer server;
    /**
     * Built after newProcess has dropped the default EventBus, so it registers on a new bus and
     * records only this test's events.
     */
    private ServiceHost.Events events;

    @Before
    public void setUp() throws Exception {
        // Must run first: it clears the activity stack, the stored user, the cached database
        // handles and the default bus, so the server, session and recorder below are made on clean
        // state.
        ServiceHost.newProcess();
        server = AppHost.startServer();
        // Stores the session before any service starts, since the services look up the stored user
        // when started; the no-user test clears it again to see them stop.
        Session.ann();
        events = new ServiceHost.Events();
    }

    @After
    public void tearDown() {
        // Unregistered before the services are destroyed, so events posted during teardown are not
        // recorded.
        events.stop();
        ServiceHost.stopAll();
        // Stopped last, after the services that may still be sending to it are destroyed.
        server.stop();
    }

    /**
     * Starts the service as app code does, delivers the queued start at once, then lets
     * AppHost.run(2000) drive the pending work; tests that wait on a condition use AppHost.until
     * instead.
     */
    private void start(Class<?> service) {
        ServiceUtils.startService(app, new Intent(app, service));
        ServiceHost.runStarted();
        AppHost.run(2000);
    }

    @Test
    public void getPeopleServiceFillsTheUserTable() throws Exception {
        start(GetPeopleService.class);
        // The list must be asked for with num 1000, and the three users returned must all land in
        // the User table.
        assertEquals("1000", server.last("getDealUsers").params.get("num"));
        List<User> users = DbManagerFactory.getDb(BaseApplication.dbConfig).findAll(User.class);
        assertEquals(3, users.size());
    }

    @Test
    public void getShopServiceFillsTheShopTableAndPostsThePages() throws Exception {
        start(GetShopService.class);
        assertEquals("token-ann", server.last("getUserShopList").params.get("token"));
        assertEquals(3, DbManagerFactory.getDb(BaseApplication.dbConfig).findAll(FavorShop.class).size());
        // Pages arrive on the bus in posting order: the first must hold all three shops and the
        // last must be flagged completed, which can be the same page.
        List<ShopPage> pages = events.of(ShopPage.class);
        assertEquals(3, pages.get(0).getShopList().size());
        assertTrue(pages.get(pages.size() - 1).isCompleted());
    }

    @Test
    public void getShopServiceStopsWhenTheServerKeepsRefusingTheToken() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Routes RxJava's io scheduler to the test clock, so retry delays pass only when the loop
        // below advances it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
        try {
            // Replaces the stored token with one the server refuses, so every fetch fails.
            User user = CookieUserStore.getInstance(app).loadUser(app);
            user.setToken("token-expired");
            CookieUserStore.getInstance(app).saveUser(app, user);
            ServiceUtils.startService(app, new Intent(app, GetShopService.class));
            GetShopService service = ServiceHost.runStarted();
            // Twelve rounds of run time plus three seconds each, 36 seconds of test time in all,
            // must be enough retries for the service to give up and stop itself.
            for (int i = 0; i < 12; i++) {
                AppHost.run(300);
                clock.advanceTimeBy(3, TimeUnit.SECONDS);
            }
            AppHost.run(300);
            assertTrue(shadowOf(service).isStoppedBySelf());
        } finally {
            // Reset even when an assertion fails, or later tests in this sandbox would keep the
            // test clock.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void webSocketServiceConnectsAndPostsWhatArrives() {
        start(WebSocketService.class);
        // Waits, up to the AppHost.until limit of 20000, for the socket's open request and both
        // messages the server pushes after it connects.
        AppHost.until(() -> server.last("websocket") != null && events.of(WsMessageHolder.class).size() == 2, 20000);
        // The authenticator only has to begin with the session token; anything may follow it.
        assertTrue(server.last("websocket").params.get("authenticator").startsWith("token-ann"));
        List<WsMessageHolder> messages = events.of(WsMessageHolder.class);
        assertEquals(2, messages.size());
        assertEquals(1000, messages.get(0).getMessage().getMsgType());
        assertEquals("Ann Miller answered the problem at Harbor Mall Store: shelf restocked",
                messages.get(0).getMessage().getMsg().getContent());

        // A MessageTypeHolder posted on the bus is forwarded over the open socket, and the server
        // records its text as the message param.
        EventBus.getDefault().post(new MessageTypeHolder("{\"read\":\"605\"}"));
        AppHost.until(() -> "{\"read\":\"605\"}".equals(server.last("websocket").params.get("message")), 20000);
        assertEquals("{\"read\":\"605\"}", server.last("websocket").params.get("message"));
    }

    /**
     * Counts requests carrying an authenticator param, which the websocket tests treat as socket
     * opens.
     */
    private int socketOpens() {
        int opens = 0;
        for (StubServer.Request request : server.requests()) {
            opens += request.params.containsKey("authenticator") ? 1 : 0;
        }
        return opens;
    }

    @Test
    public void webSocketServiceStartedAgainClosesTheOpenSocketAndKeepsTheNewOne() throws Exception {
        ServiceUtils.startService(app, new Intent(app, WebSocketService.class));
        WebSocketService service = ServiceHost.runStarted();
        AppHost.until(() -> events.of(WsMessageHolder.class).size() == 2, 20000);
        // Reads the private webSocketClient field by reflection to keep hold of the first socket,
        // since a restart replaces the field.
        Field held = WebSocketService.class.getDeclaredField("webSocketClient");
        held.setAccessible(true);
        WebSocket first = (WebSocket) held.get(service);
        // StartFlag(true) makes the running service reconnect: the first socket must close and two
        // more pushed messages arrive, four in all.
        EventBus.getDefault().post(new StartFlag(true));
        AppHost.until(() -> first.isClosed() && events.of(WsMessageHolder.class).size() == 4, 20000);
        // Extra run time, so a stray third connect would still show up in socketOpens.
        AppHost.run(1500);
        assertTrue(first.isClosed());
        assertTrue(((WebSocket) held.get(service)).isOpen());
        // Two opens: the first start and the one reconnect.
        assertEquals(2, socketOpens());
    }

    /**
     * Counts requests whose message param equals the given text exactly, so a message sent twice
     * counts 2.
     */
    private int sent(String message) {
        int sent = 0;
        for (StubServer.Request request : server.requests()) {
            sent += message.equals(request.params.get("message")) ? 1 : 0;
        }
        return sent;
    }

    @Test
    public void webSocketServiceStartedAgainAfterALoginSendsTheNewTokenAndOneHeartbeat() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Only the computation scheduler is swapped, so the heartbeat timer waits on the test
        // clock while the socket keeps its real threads.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            // Pushes a built activity so the stack is not empty while the service runs.
            ActivityStack.getInstance().pushActivity(Robolectric.buildActivity(Activity.class).setup().get());
            start(WebSocketService.class);
            AppHost.until(() -> events.of(WsMessageHolder.class).size() == 2, 20000);
            // Switches the stored user, so the restart must read the new token rather than reuse
            // the old one.
            Session.login("bob@store.test");
            EventBus.getDefault().post(new StartFlag(true));
            AppHost.until(() -> events.of(WsMessageHolder.class).size() == 4, 20000);
            assertTrue(server.last("websocket").params.get("authenticator").startsWith("token-bob"));
            // One minute of test time must yield exactly one SYNC although the service was started
            // twice, so only one heartbeat timer may be live.
            clock.advanceTimeBy(1, TimeUnit.MINUTES);
            AppHost.run(1000);
            assertEquals(1, sent("SYNC"));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void webSocketServiceSendsEachMessagePostedBeforeTheSocketOpensOnce() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            ServiceUtils.startService(app, new Intent(app, WebSocketService.class));
            ServiceHost.runStarted();
            // Both messages are posted before the socket has opened; each must go out once after
            // it connects, neither lost nor repeated.
            EventBus.getDefault().post(new MessageTypeHolder("{\"read\":\"605\"}"));
            EventBus.getDefault().post(new MessageTypeHolder("{\"read\":\"606\"}"));
            AppHost.until(() -> events.of(WsMessageHolder.class).size() == 2, 20000);
            // Three seconds of test time lets any delayed resend fire, so a duplicate would be
            // counted.
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            AppHost.run(1000);
            assertEquals(1, sent("{\"read\":\"605\"}"));
            assertEquals(1, sent("{\"read\":\"606\"}"));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void webSocketServiceDestroyedWhileOpenDoesNotConnectAgain() {
        ActivityStack.getInstance().pushActivity(Robolectric.buildActivity(Activity.class).setup().get());
        start(WebSocketService.class);
        AppHost.until(() -> events.of(WsMessageHolder.class).size() == 2, 20000);
        // Destroys the service while its socket is open; after AppHost.run(3000) only the first
        // open may be recorded.
        ServiceHost.stopAll();
        AppHost.run(3000);
        assertEquals(1, socketOpens());
    }

    @Test
    public void withoutAStoredUserTheServicesStopAndSendNothing() {
        // With no stored user, each of the three services must stop itself on its first start
        // command.
        CookieUserStore.getInstance(app).clearUser(app);
        for (Class<?> service : new Class<?>[]{GetPeopleService.class, GetShopService.class, WebSocketService.class}) {
            ServiceUtils.startService(app, new Intent(app, service));
            // The service's simple name is the failure message, so a failure shows which service
            // kept running.
            assertTrue(service.getSimpleName(), shadowOf(ServiceHost.<android.app.Service>runStarted()).isStoppedBySelf());
        }
        StatisticsUserActionService.startUploadService(app);
        ServiceHost.runStarted();
        AppHost.run(1000);
        // Zero requests in all, the upload service included.
        assertEquals(0, server.requests().size());
    }

    @Test
    public void statisticsServiceRecordsPageTimesAndUploadsThem() {
        Constants.DeviceInfo.appVersionName = "3.19.02_release"; // as the splash screen sets it
        // Two records with the same page id 22 and 1000L, differing only in the last argument, 0
        // and then 61000; the upload's JSON must carry endTime 61000.
        StatisticsUserActionService.startStatisticsService(app, 22, 1000L, 0L);
        StatisticsUserActionService.startStatisticsService(app, 22, 1000L, 61000L);
        ServiceHost.runStarted();
        AppHost.run(1000);
        StatisticsUserActionService.startUploadService(app);
        ServiceHost.runStarted();
        AppHost.until(() -> server.last("addOperateLog") != null, 20000);
        StubServer.Request upload = server.last("addOperateLog");
        assertEquals("1", upload.params.get("userLog.userId"));
        assertEquals("3.19.02_release", upload.params.get("userLog.appVersion"));
        assertTrue(upload.params.get("jsonStr"), upload.params.get("jsonStr").contains("\"endTime\":61000"));
    }

    @Test
    public void signSnapshotServiceSnapsAndAttachesThePictureToTheSign() {
        Intent intent = new Intent(app, SignSnapshotService.class);
        intent.putExtra("id", "1001");
        intent.putExtra("tab_message", "token-ann");
        ServiceUtils.startService(app, intent);
        ServiceHost.runStarted();
        // Waits for more than one ShakeResult; the second one carries the snapshot picture used
        // below.
        AppHost.until(() -> server.last("snapshot") != null && events.of(ShakeResult.class).size() > 1, 20000);
        assertEquals("1001", server.last("snapshot").params.get("id"));
        ShakeResult shot = events.of(ShakeResult.class).get(1);
        assertEquals(1, shot.getActionType());

        // A DeviceSignRequest for id 5101 must reach updateSignInfo carrying the snapshot's
        // picture id as picsIds.
        EventBus.getDefault().post(new DeviceSignRequest(1, "1001", "5101", null));
        AppHost.until(() -> server.last("updateSignInfo") != null, 20000);
        StubServer.Request update = server.last("updateSignInfo");
        assertEquals("5101", update.params.get("id"));
        assertEquals(String.valueOf(shot.getShakeCheck().getId()), update.params.get("picsIds"));
    }
}
