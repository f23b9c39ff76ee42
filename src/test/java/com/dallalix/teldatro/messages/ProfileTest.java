/*
 * Robolectric tests of the colleague profile screen reached by tapping a contact's avatar in the
 * contact list. Each test starts a StubServer and prepares its data, opens the contacts screen
 * through ContactTest, and taps a row's icon via openPage. It then checks three things: the
 * getUserInfo request the server saw last, the texts the page shows, and the intents its buttons
 * start. The server is stopped after every test, so the next test starts its own.
 */
package com.dallalix.teldatro.messages;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.contacts.ContactTest;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.ui.activity.ChatActivity;
import com.dallalix.teldatro.ui.activity.ContactV2Activity;
import com.dallalix.teldatro.ui.activity.MineImActivity;
import com.dallalix.teldatro.ui.activity.PersonalInfoActivity;
import com.dallalix.teldatro.ui.activity.UpLoadWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A colleague's page, from a contact's avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Set afresh in setUp for each test; its recorded requests let a test check what the page
     * asked for.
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

    /**
     * Taps the icon of the given adapter row through Ann.tap, which first scrolls the list to that
     * row. It waits up to 20000 ms for the next started intent, launches MineImActivity from it,
     * and runs the app for 1000 ms before returning the page. It is static and package-private, so
     * other tests can reach a profile the same way.
     */
    static MineImActivity openPage(ContactV2Activity contacts, int row) {
        Ann.tap((RecyclerView) contacts.findViewById(R.id.activity_contact_list), row, R.id.item_icon);
        MineImActivity page = AppHost.launch(MineImActivity.class, AppHost.nextStarted(contacts, 20000));
        AppHost.run(1000);
        return page;
    }

    @Test
    public void avatarOpensTheColleaguesPageWhichOpensAChat() {
        // Row 3 must be the colleague with user id 2, which the page sends as a string id to
        // getUserInfo.
        MineImActivity page = openPage(ContactTest.openContacts(), 3);
        assertEquals("2", server.last("getUserInfo").params.get("id"));
        // Ann-style text collection over the whole window, so every visible TextView of the page
        // is searched.
        List<String> shown = Helpers.texts(page.getWindow().getDecorView());
        assertTrue(shown.contains("Bob Chen") && shown.contains("86"));
        // his phone as everywhere (users.json)
        assertTrue(shown.toString(), shown.contains(page.getString(R.string.telephone) + "  15550100102"));
        assertTrue(shown.contains("Harbor Mall Store closed on time. Aisle 3 needs a restock tomorrow morning."));

        // The send-message button must start ChatActivity, with the colleague's user name under
        // the identify extra.
        AppHost.tap(page.findViewById(R.id.btn_send_msg));
        Intent chat = AppHost.nextStarted(page, 20000);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("bob", chat.getStringExtra("identify"));
    }

    @Test
    public void scoreAndPostsRowsOpenTheirPagesAndOnesOwnPageHasNoChatButton() {
        ContactV2Activity contacts = ContactTest.openContacts();
        MineImActivity page = openPage(contacts, 3);
        // The score row must start UpLoadWebActivity with WEBVIEW_TYPE 10; 0 is the default when
        // the extra is missing, so a missing extra fails the check.
        AppHost.tap(page.findViewById(R.id.tv_score));
        Intent score = AppHost.nextStarted(page, 20000);
        assertEquals(UpLoadWebActivity.class.getName(), score.getComponent().getClassName());
        assertEquals(10, score.getIntExtra("WEBVIEW_TYPE", 0));
        AppHost.run(700);
        AppHost.tap(page.findViewById(R.id.tv_other_content));
        Intent posts = AppHost.nextStarted(page, 20000);
        assertEquals(PersonalInfoActivity.class.getName(), posts.getComponent().getClassName());
        // USER_ID is read as an int extra here, unlike the string id sent to getUserInfo.
        assertEquals(2, posts.getIntExtra("USER_ID", 0));

        // The same contacts screen is reused: row 2 opens the signed-in user's own page (id 1),
        // whose send button must be GONE, not just invisible.
        MineImActivity own = openPage(contacts, 2);
        assertEquals("1", server.last("getUserInfo").params.get("id"));
        assertEquals(View.GONE, own.findViewById(R.id.btn_send_msg).getVisibility());
        assertTrue(Helpers.texts(own.getWindow().getDecorView()).contains(own.getString(R.string.telephone) + "  15550100101"));
    }
}
