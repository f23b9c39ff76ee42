/*
 * Tests the one-to-one chat screen reached by tapping a conversation on the home screen's messages
 * tab, with IM traffic supplied through Helpers and a stub server restarted per test.
 * openChatWithBob goes through the home screen and the list built by ConversationTest.openTab,
 * then launches the chat from the intent the tap recorded; send types into the input panel and
 * presses send. The two helpers are package-level so other message tests can reuse them. The tests
 * check the message rows, the conversation's latest stored text, that a sent picture is drawn at a
 * usable size, that an empty input sends nothing, and that the title opens the profile settings.
 */
package com.dallalix.teldatro.messages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.me.ProfileTest;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.activity.ChatActivity;
import com.dallalix.teldatro.ui.activity.ProfileSettingActivity;
import com.dallalix.teldatro.widgets.ChatInput;
import com.tencent.TIMConversationType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.Supplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Chat, opened from a conversation of the messages tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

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

    static ChatActivity openChatWithBob() {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        RecyclerView list = ConversationTest.openTab(home);
        Ann.tap(list, 0, R.id.name);
        Intent next = AppHost.nextStarted(home, 20000);
        // The conversation row must open a chat whose identify extra is the peer's id.
        assertEquals("bob", next.getStringExtra("identify"));
        ChatActivity chat = AppHost.launch(ChatActivity.class, next);
        // Gives the chat a second to load its history before tests read the list.
        AppHost.run(1000);
        return chat;
    }

    static void send(ChatActivity chat, String text) {
        ((ChatInput) chat.findViewById(R.id.input_panel)).setText(text);
        chat.findViewById(R.id.chat_input_send).performClick();
        // Gives the send half a second to reach the list.
        AppHost.run(500);
    }

    @Test
    public void conversationRowOpensTheChatWhereAReplyIsSent() throws Exception {
        ChatActivity chat = openChatWithBob();
        ListView messages = chat.findViewById(R.id.list);
        // Rows read as their texts joined by |, so this checks sender name and message text
        // together.
        assertTrue(Helpers.rows(messages).get(0).contains("Bob Chen|Can you check aisle 3?"));
        send(chat, "On my way");
        List<String> rows = Helpers.rows(messages);
        assertEquals(2, rows.size());
        assertTrue(rows.get(1).endsWith("On my way"));
        // The sent text must also be the conversation's latest message on the IM side.
        assertEquals("On my way", Helpers.lastText(TIMConversationType.C2C, "bob"));

        // a picture she sends (as her gallery pick does) shows in her bubble, not shrunk to a dot
        File file = new File(chat.getCacheDir(), "aisle3.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 200 by 100 PNG, large enough that the size check below can tell a real picture
            // from a dot.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.sendImage(file.getPath(), false);
        // Looks the image up again on each call in the last list child, since the list may rebind
        // its views while the picture loads.
        Supplier<ImageView> picture = () -> Helpers.find(messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.rightMessage), ImageView.class);
        // Waits for the third message and for Glide to have set a bitmap drawable, then lets
        // layout settle.
        AppHost.until(() -> messages.getCount() == 3 && picture.get() != null && ProfileTest.shown(picture.get()) instanceof GlideBitmapDrawable, 20000);
        AppHost.run(500);
        // The message shows the actual size on failure; anything over 40 by 20 counts as drawn,
        // not shrunk.
        assertTrue(picture.get().getWidth() + "x" + picture.get().getHeight(), picture.get().getWidth() > 40 && picture.get().getHeight() > 20);
    }

    @Test
    public void bobsNextMessageShowsAndAnEmptyInputSendsNothing() {
        ChatActivity chat = openChatWithBob();
        // A message from the peer arrives through the IM side; the list grows to two
        // asynchronously.
        Helpers.arrive(TIMConversationType.C2C, "bob", "bob", Helpers.text("Thanks!"));
        AppHost.until(() -> ((ListView) chat.findViewById(R.id.list)).getCount() == 2, 20000);
        ListView messages = chat.findViewById(R.id.list);
        assertEquals(2, messages.getCount());
        send(chat, "");
        // An empty send must leave the row count and the latest message unchanged.
        assertEquals(2, messages.getCount());
        assertEquals("Thanks!", Helpers.lastText(TIMConversationType.C2C, "bob"));

        ((ViewGroup) chat.findViewById(R.id.chat_title)).getChildAt(2).performClick();
        // The title's third child is the info button, which starts the profile settings.
        Intent settings = AppHost.nextStarted(chat, 20000);
        assertEquals(ProfileSettingActivity.class.getName(), settings.getComponent().getClassName());
    }
}
