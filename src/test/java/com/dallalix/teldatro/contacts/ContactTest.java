package com.dallalix.teldatro.contacts;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.messages.Helpers;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.activity.ContactV2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J67 contacts and the contact picker. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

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

    @Test
    public void messagesTabIconOpensTheContacts() {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        AppHost.run(500);
        home.findViewById(R.id.home_tab_message).performClick();
        AppHost.run(1000);
        home.getSupportFragmentManager().findFragmentByTag("FragmentConversation").getView().findViewById(R.id.toolbar_left_image_btn).performClick();
        Intent next = AppHost.nextStarted(home, 500);
        ContactV2Activity contacts = AppHost.launch(ContactV2Activity.class, next);
        AppHost.run(2000);
        System.out.println("DBG " + server.requests());
        RecyclerView list = contacts.findViewById(R.id.activity_contact_list);
        System.out.println("DBG " + Helpers.rows(list));
    }
}
