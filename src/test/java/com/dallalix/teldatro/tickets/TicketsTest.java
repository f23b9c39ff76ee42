/*
 * Tests the ticket video module: a TicketListActivity with two list fragments, till (POS) tickets
 * and other tickets, each loaded by its own request. getIposList pages by index starting at 0, and
 * getListNumber pages by pageNumber starting at 1. setUp opens the screen and waits until both
 * lists have rows, and list finds a fragment's RecyclerView by fragment class. Tests follow a
 * ticket into TicketDetailActivity and check its replay, camera-control and ticket-dialog
 * requests. They also cover the shop filter drawer, paging, a clip download through
 * DownloadVideoService, and a till without a camera.
 */
package com.dallalix.teldatro.tickets;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.model.TicketModel;
import com.dallalix.teldatro.module.video.media.TicketVideoCache;
import com.dallalix.teldatro.module.video.service.DownloadVideoService;
import com.dallalix.teldatro.module.cruiseshop.event.ShopChangedEvent;
import com.dallalix.teldatro.storechoose.ui.StoreChooseActivity;
import com.dallalix.teldatro.ui.activity.TicketDetailActivity;
import com.dallalix.teldatro.ui.activity.TicketDownloadListActivity;
import com.dallalix.teldatro.ui.activity.TicketListActivity;
import com.dallalix.teldatro.ui.adapter.TicketListAdapter;
import com.dallalix.teldatro.ui.fragment.TicketListNormalFragment;
import com.dallalix.teldatro.ui.fragment.TicketListPosFragment;
import com.dallalix.teldatro.workcircle.Staff;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Receipt video tracking: the till tickets and the list tickets, by shop. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    private StubServer server;
    /**
     * Assigned in setUp; list reads only this activity's fragments.
     */
    private TicketListActivity tickets;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Staff.login();
        tickets = (TicketListActivity) Staff.nav(26);
        // Both lists must hold rows before any test starts, because the tests index into row
        // positions directly.
        AppHost.until(() -> list(TicketListPosFragment.class).getAdapter().getItemCount() > 0
                && list(TicketListNormalFragment.class).getAdapter().getItemCount() > 0, 20000);
        AppHost.run(500);
    }

    @After
    public void tearDown() throws Exception {
        Staff.done(server);
    }

    /**
     * Returns the first fragment of the given class, or null; it searches only the list screen, so
     * a screen that is opened later needs its own loop, as in the download test.
     */
    private RecyclerView list(Class<? extends Fragment> page) {
        for (Fragment f : tickets.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                // Both fragments use the same list id, so the fragment class decides which list is
                // returned.
                return f.getView().findViewById(R.id.recycleview);
            }
        }
        return null;
    }

    @Test
    public void bothKindsOfTicketsAreListedAndOneOpensAtItsVideo() {
        // The two lists count pages differently, index from 0 and pageNumber from 1; the paging
        // test expects 1 and 2 next.
        assertEquals("0", server.last("getIposList").params.get("index"));
        assertEquals("1", server.last("getListNumber").params.get("pageNumber"));
        RecyclerView pos = list(TicketListPosFragment.class);
        assertEquals(3, Staff.count(pos));
        assertEquals(3, Staff.count(list(TicketListNormalFragment.class)));
        assertTrue(Staff.texts(pos).contains("NS-20240520-0007"));

        // Tapping the number on row 0 starts the detail screen with the ticket as a serialized
        // DATA extra whose video id is 1101.
        AppHost.tap(pos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_ticket_number));
        Intent detail = shadowOf(tickets).getNextStartedActivity();
        assertEquals(TicketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Integer.valueOf(1101), ((TicketModel) detail.getSerializableExtra("DATA")).getVideoId());
        TicketDetailActivity video = Staff.open(detail);
        AppHost.run(1500);
        // The icon opens a DialogFragment tagged "ticket" on the video screen.
        AppHost.tap(video.findViewById(R.id.ticket_detail_icon));
        View dialog = ((DialogFragment) video.getSupportFragmentManager().findFragmentByTag("ticket")).getView();
        assertTrue(Staff.texts(dialog).contains("NS-20240520-0007"));
        // The price and discount sit on two lines of one text, joined by a newline.
        assertTrue(Staff.texts(dialog).contains("Price after discount: 23.5\nDiscount: 1.5"));
        // The replay request is made for the ticket's camera 1101.
        assertEquals("1101", server.last("replayDeviceRec").params.get("id"));
        assertEquals("2024-05-20 10:05:07", server.last("replayDeviceRec").params.get("startTime"));
    }

    /** A ticket picked beside the video moves the drags on the video to that ticket's camera. */
    @Test
    public void aDragTurnsTheCameraOfTheTicketPickedBesideTheVideo() {
        AppHost.tap(list(TicketListPosFragment.class).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_ticket_number));
        TicketDetailActivity video = Staff.open(shadowOf(tickets).getNextStartedActivity());
        AppHost.run(1500);
        // as a row of its lists does: the shop's lists here hold one camera, so Harbor Mall's ticket is given
        video.onTicketClick(((TicketListAdapter) list(TicketListPosFragment.class).getAdapter()).getItem(1), 0);
        AppHost.run(1500);
        AppHost.swipeLeft(video.findViewById(R.id.video_video_view));
        AppHost.until(() -> server.last("ptzCtrlAllApp") != null, 20000);
        // The drag goes to 1201, the camera of the picked ticket, and not to 1101, the camera of
        // the ticket the screen opened with.
        assertEquals("1201", server.last("ptzCtrlAllApp").params.get("id"));
    }

    /** Camera 1201 has no replay: the video falls back to live once and does not ask for the replay again. */
    @Test
    public void anUnsupportedReplayFallsBackToLiveOnce() {
        AppHost.tap(list(TicketListPosFragment.class).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_ticket_number));
        Staff.open(shadowOf(tickets).getNextStartedActivity());
        // The long run leaves room for the replay to fail and the fall-back to live to settle
        // before the requests are counted.
        AppHost.run(4000);
        assertEquals("1201", server.last("replayDeviceRec").params.get("id"));
        // Counts every replayDeviceRec the server got; exactly one shows that the replay was not
        // asked for again.
        assertEquals(1, server.requests().stream().filter(r -> r.name.equals("replayDeviceRec")).count());
    }

    @Test
    public void secondTillTicketShowsItsOwnDetail() {
        // The image area opens the ticket dialog on the list screen itself, and it fetches its
        // detail by ticket id 712.
        Ann.tap(list(TicketListPosFragment.class), 1, R.id.item_ticket_image_layout);
        // The fragment can be found before its view exists, so the wait also requires a view.
        AppHost.until(() -> server.last("getSingleInfo") != null && tickets.getSupportFragmentManager().findFragmentByTag("ticket") != null
                && ((DialogFragment) tickets.getSupportFragmentManager().findFragmentByTag("ticket")).getView() != null, 20000);
        assertEquals("712", server.last("getSingleInfo").params.get("id"));
        View dialog = ((DialogFragment) tickets.getSupportFragmentManager().findFragmentByTag("ticket")).getView();
        assertTrue(Staff.texts(dialog), Staff.texts(dialog).contains("HM-20240520-0015"));
    }

    /** The filter button slides the drawer in; the frames the screen draws carry the slide. */
    private void openFilter() {
        shadowOf(tickets).clickMenuItem(R.id.action_filter);
        AppHost.frames(tickets);
    }

    @Test
    public void shopFilterNarrowsBothLists() {
        openFilter();
        AppHost.tap(tickets.findViewById(R.id.ticket_detail_department));
        Intent choose = shadowOf(tickets).getNextStartedActivity();
        assertEquals(StoreChooseActivity.class.getName(), choose.getComponent().getClassName());
        // The store chooser is started with type 99 here, unlike the type 6 the POS screen's
        // picker uses.
        assertEquals(99, choose.getIntExtra("INTENT_TYPE", 0));
        FavorShop shop = new FavorShop();
        shop.setId(101);
        shop.setName("North Street Store");
        // The chooser is not run; posting ShopChangedEvent hands shop 101 to the drawer directly.
        EventBus.getDefault().post(new ShopChangedEvent(shop));
        AppHost.tap(tickets.findViewById(R.id.ticket_detail_submit));
        // After submit, the shop goes to both requests as S_101: organizeId in one and id in the
        // other.
        AppHost.until(() -> server.last("getIposList") != null && server.last("getListNumber") != null && "S_101".equals(server.last("getIposList").params.get("organizeId")) && "S_101".equals(server.last("getListNumber").params.get("id")), 20000);
        assertEquals("S_101", server.last("getIposList").params.get("organizeId"));
        assertEquals("S_101", server.last("getListNumber").params.get("id"));
        // North Street's tickets only
        AppHost.until(() -> list(TicketListPosFragment.class).getAdapter().getItemCount() == 1 && list(TicketListNormalFragment.class).getAdapter().getItemCount() == 1, 20000);
        assertEquals(1, Staff.count(list(TicketListPosFragment.class)));
        assertEquals(1, Staff.count(list(TicketListNormalFragment.class)));
        assertTrue(Staff.texts(list(TicketListPosFragment.class)).contains("NS-20240520-0007"));
    }

    /** A ticket's clip downloaded from the ticket's page is listed on that page of Downloads. */
    @Test
    public void downloadedTicketClipIsListedUnderDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the download tap, so the download is not held
        // back by a permission check.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        AppHost.tap(list(TicketListPosFragment.class).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_ticket_number));
        TicketDetailActivity video = Staff.open(shadowOf(tickets).getNextStartedActivity());
        AppHost.run(1500);
        // The video screen has its own till list, which list cannot reach because it searches only
        // the list screen.
        RecyclerView pos = null;
        for (Fragment f : video.getSupportFragmentManager().getFragments()) {
            if (f instanceof TicketListPosFragment) {
                pos = f.getView().findViewById(R.id.recycleview);
            }
        }
        Ann.tap(pos, 0, R.id.item_ticket_downloaded);
        // peekNextStartedService leaves the intent in place, so getNextStartedService on the next
        // line still returns it.
        AppHost.until(() -> shadowOf(app).peekNextStartedService() != null, 20000);
        // Robolectric records started services without running them, so the service is built and
        // its command is run here.
        Robolectric.buildService(DownloadVideoService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager notes = app.getSystemService(NotificationManager.class);
        // Waits for the notification that the service posts under id 1024 when the download ends.
        AppHost.until(() -> shadowOf(notes).getNotification(1024) != null, 20000);
        assertEquals(app.getString(R.string.video_download_success), shadowOf(shadowOf(notes).getNotification(1024)).getContentText());

        AppHost.until(() -> !TicketVideoCache.getInstance().getTicketsByType(0).isEmpty(), 10000); // the service reads the saved clips again
        // The Downloads menu is on the list screen, not on the video screen.
        shadowOf(tickets).clickMenuItem(R.id.action_download);
        TicketDownloadListActivity downloads = Staff.open(shadowOf(tickets).getNextStartedActivity());
        AppHost.run(500);
        // The first fragment is the page for till tickets, the type 0 that the cache was checked
        // for above.
        View page = downloads.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(1, Staff.count(page.findViewById(R.id.recycleview)));
        assertTrue(Staff.texts(page).contains("NS-20240520-0007"));
    }

    /** Pulled up at its end, each list asks for the page after the one it shows. */
    @Test
    public void pullingUpAsksEachListForItsNextPage() {
        RecyclerView pos = list(TicketListPosFragment.class);
        // The list is scrolled to its last row so the pull-up happens at the end of the list.
        pos.scrollToPosition(pos.getAdapter().getItemCount() - 1);
        AppHost.run(300);
        AppHost.pullUp(pos);
        // More than one request is needed, because setUp already sent the first page.
        AppHost.until(() -> server.requests().stream().filter(r -> r.name.equals("getIposList")).count() > 1, 20000);
        assertEquals("1", server.last("getIposList").params.get("index"));

        // The other-tickets tab is selected and frames are drawn, so its list is shown before it
        // is scrolled.
        AppHost.tap(Staff.withText(tickets.getWindow().getDecorView(), "Other tickets"));
        AppHost.frames(tickets);
        RecyclerView normal = list(TicketListNormalFragment.class);
        normal.scrollToPosition(normal.getAdapter().getItemCount() - 1);
        AppHost.run(300);
        AppHost.pullUp(normal);
        AppHost.until(() -> server.requests().stream().filter(r -> r.name.equals("getListNumber")).count() > 1, 20000);
        assertEquals("2", server.last("getListNumber").params.get("pageNumber"));
    }

    @Test
    public void ticketFromATillWithoutCameraOpensNothing() {
        RecyclerView pos = list(TicketListPosFragment.class);
        // Row 2 belongs to a till without a camera: tapping it opens nothing and shows a toast.
        Ann.tap(pos, 2, R.id.item_ticket_number);
        assertNull(shadowOf(tickets).getNextStartedActivity());
        assertEquals(tickets.getString(R.string.ticket_no_devices), ShadowToast.getTextOfLatestToast());
    }
}
