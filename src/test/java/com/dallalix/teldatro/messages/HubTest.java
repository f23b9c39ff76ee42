/*
 * Launches the conversation hub directly from an empty intent as Ann, with her colleagues loaded,
 * and follows one path through it. The test first checks that the hub asks the stub server for
 * undone messages with Ann's token and shows four notices on its first page. It then switches to
 * the second tab and opens a chat with the last contact there. Setup has to run in order: start
 * the server, sign in, then load colleagues.
 */
package com.dallalix.teldatro.messages;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.ui.activity.ChatActivity;
import com.dallalix.teldatro.ui.activity.HomeConversationActivity;
import com.teldatro.framework.xpager.XViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The conversation hub (no row opens it: started by its intent). */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The stub server starts before anything that sends requests, so the colleague load below
        // has something to answer it.
        server = AppHost.startServer();
        Helpers.ann();
        // Colleagues load after Ann's sign-in, so the list is fetched for her saved session.
        Helpers.colleagues();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hubShowsNoticesAndItsContactsTabOpensAChat() {
        HomeConversationActivity hub = AppHost.launch(HomeConversationActivity.class, new Intent());
        // The request can arrive late, so the test polls for it for up to 20000 ms, then runs one
        // more second so the notice list can bind before its rows are counted.
        AppHost.until(() -> server.last("getUndoneMessages") != null, 20000);
        AppHost.run(1000);
        assertEquals("token-ann", server.last("getUndoneMessages").params.get("token"));
        XViewPager pages = hub.findViewById(R.id.home_container);
        RecyclerView notices = Helpers.find(pages.getChildAt(0), RecyclerView.class);
        assertEquals(4, notices.getAdapter().getItemCount());

        AppHost.tap(hub.findViewById(R.id.view_tab_1).findViewById(R.id.title));
        assertEquals(1, pages.getCurrentItem());
        // The contacts tab is page 1, and its fragment is the second one the manager holds.
        RecyclerView contacts = hub.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.activity_contact_list);
        List<String> rows = Helpers.rows(contacts);
        // Rows are texts joined with "|", so endsWith checks that the contact name is the row's
        // last text.
        assertTrue(rows.get(rows.size() - 1).endsWith("Carol Diaz"));
        Ann.tap(contacts, rows.size() - 1, R.id.item_contact_name);
        AppHost.run(500);
        Intent chat = AppHost.nextStarted(hub, 20000);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by the contact's user name, which is passed in the "identify"
        // extra.
        assertEquals("carol", chat.getStringExtra("identify"));
    }
}
