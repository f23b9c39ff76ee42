/*
 * Tests the messages tab on the home screen, where IM chats and the server's notices grouped by
 * kind share one list, along with its unread badges, the websocket service adding a notice, and
 * deleting a notice group. openTab is shared with the chat and group tests: it waits for home to
 * start, delivers one peer message, selects the tab and returns the conversation fragment's
 * RecyclerView. The first two tests run the whole app against a stub server restarted per test.
 * The last builds a MessageListAdapter alone in a bare activity, so a double tap on delete is
 * checked with no server data.
 */
package com.dallalix.teldatro.messages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.result.listobj.GetMessageListObj;
import com.dallalix.teldatro.services.WebSocketService;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.activity.TrainActivity;
import com.dallalix.teldatro.ui.adapter.MessageListAdapter;
import com.tencent.TIMConversationType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab: IM conversations and the server's notices grouped by kind. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /**
     * Started fresh in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Helpers.ann();
        Helpers.colleagues();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home opens (logging into IM), Bob writes, and the messages tab is chosen. */
    static RecyclerView openTab(HomeActivity home) {
        // Fixed waits: one second for home to start, two for the tab to load chats and notices.
        AppHost.run(1000);
        Helpers.arrive(TIMConversationType.C2C, "bob", "bob", Helpers.text("Can you check aisle 3?"));
        home.findViewById(R.id.home_tab_message).performClick();
        AppHost.run(2000);
        // The conversation fragment is found by its tag and its list read from its view.
        return home.getSupportFragmentManager().findFragmentByTag("FragmentConversation").getView().findViewById(R.id.recycleview);
    }

    @Test
    public void tabShowsChatsAndGroupedNoticesAndTheSocketAddsNew() {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        RecyclerView list = openTab(home);
        // Notices are fetched with num 5000.
        assertEquals("5000", server.last("getUndoneMessages").params.get("num"));
        List<String> rows = Helpers.rows(list);
        // Bob's chat, then the four kinds of notice (problems, handover book, training, check center)
        assertEquals(5, rows.size());
        assertTrue(rows.get(0).contains("Bob Chen") && rows.get(0).contains("Can you check aisle 3?"));
        assertTrue(rows.get(4).contains("Patrol task for Station Plaza Store is due today"));
        // a chat's and a notice group's unread count read centred and light on their red dots
        for (int i = 0; i < 2; i++) {
            TextView unread = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.unread_num);
            assertEquals("1", unread.getText().toString());
            assertEquals(Gravity.CENTER, unread.getGravity());
            assertEquals(Color.WHITE, unread.getCurrentTextColor());
        }
        // the tab bar's count sits in the middle of its red dot
        TextView badge = home.findViewById(R.id.home_tab_message_badge);
        Layout text = badge.getLayout();
        // The text's centre, its left padding plus the midpoint of its first line, must be within
        // one pixel of half the badge width; with a 40px badge, padding 10 and a line from 5 to
        // 15, the centre is 10 + 10 = 20 = 40 / 2.
        assertEquals(badge.getWidth() / 2f, badge.getCompoundPaddingLeft() + (text.getLineLeft(0) + text.getLineRight(0)) / 2, 1f);

        // the tab started the websocket service; its first message joins the problems group
        Intent socket = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!socket.getComponent().getClassName().equals(WebSocketService.class.getName())) {
            socket = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Robolectric does not run started services, so the recorded one is created here to open
        // the socket.
        Robolectric.buildService(WebSocketService.class, socket).create();
        AppHost.until(() -> server.last("websocket") != null && Helpers.rows(list).get(1).contains("shelf restocked"), 20000);
        // The socket must authenticate with the token issued to the signed-in user.
        assertTrue(server.last("websocket").params.get("authenticator").startsWith("token-ann"));
        rows = Helpers.rows(list);
        assertEquals(5, rows.size());
        // The pushed notice joins the problems group: its count goes to 2 while the list stays at
        // five rows.
        assertTrue(rows.get(1).contains("|2|") && rows.get(1).contains("shelf restocked"));
    }

    @Test
    public void noticeRowRoutesAndItsDeleteSlidOpenClearsTheGroup() {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        RecyclerView list = openTab(home);
        // Row 3 is the training group; tapping its message must start the training screen.
        Ann.tap(list, 3, R.id.item_message_msg);
        RecyclerView.ViewHolder training = list.findViewHolderForAdapterPosition(3);
        assertEquals(TrainActivity.class.getName(), AppHost.nextStarted(home, 20000).getComponent().getClassName());

        // Swiping left reveals the row's delete button.
        AppHost.swipeLeft(training.itemView);
        Views.click(training.itemView, home.getString(R.string.message_delete));
        // a second tap on the same delete, as the row goes
        Views.find(training.itemView, home.getString(R.string.message_delete)).performClick();
        AppHost.until(() -> server.last("deleteMessages") != null && list.getAdapter().getItemCount() == 4, 20000);
        assertEquals("603", server.last("deleteMessages").params.get("ids"));
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void aSecondTapOnANoticeDeleteWhileItsRowGoesIsIgnored() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        screen.setContentView(list);
        MessageListAdapter adapter = new MessageListAdapter(screen, null);
        List<List<GetMessageListObj>> groups = new ArrayList<>();
        // Two notice groups, of message types 4 and 10, with one notice each.
        for (int type : new int[] {4, 10}) {
            GetMessageListObj notice = new GetMessageListObj();
            notice.setMessageType(type);
            notice.setCreateTime("2024-05-01 12:30:45");
            groups.add(Collections.singletonList(notice));
        }
        adapter.setList(groups);
        list.setAdapter(adapter);
        // Lets the RecyclerView lay out, so the holder at position 0 exists.
        AppHost.run(300);
        View delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_message_delete);
        delete.performClick();
        delete.performClick();
        // Two clicks on the same delete remove one group only, leaving one of two.
        assertEquals(1, adapter.getItemCount());
    }
}
