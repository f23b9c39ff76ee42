/*
 * Tests changing the server address from the login screen against a stub server. setUp keeps the
 * address the cache held after the server started, clears the address history and points the
 * cache, ApiConfig and HttpManager at DEAD, so each screen opens on an address other than the kept
 * one. The tests then enter or pick the kept address and check the cache, the history and the base
 * URL the app uses, or check that an empty address is refused. The last test checks the app's
 * one-button dialog on its own.
 */
package com.dallalix.teldatro.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.ChangeServerActivity;
import com.dallalix.teldatro.ui.activity.ChangeServerHistoryActivity;
import com.dallalix.teldatro.widgets.CommonDialog;
import com.oblaria.okhttplib.okhttp.HttpManager;
import com.teldatro.framework.cache.SharedCache;
import com.teldatro.framework.widgets.XEditText;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the server (Login -> server icon), with the history of addresses. */
@RunWith(RobolectricTestRunner.class)
public class ChangeServerTest {

    /**
     * An address the tests use as the current server at the start, different from the one setUp
     * keeps in standIn.
     */
    private static final String DEAD = "127.0.0.1:1";

    private StubServer server;
    private SharedCache cache;
    private String standIn;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        cache = SharedCache.get(RuntimeEnvironment.getApplication(), "TeldatroCache");
        // Read before the overwrite below; the first test shows that logging in after switching to
        // this address reaches the stub server.
        standIn = cache.getAsString("BaseUrlKey");
        cache.remove("BaseUrlHistoryKey");
        // the app starts out on another server
        cache.put("BaseUrlKey", DEAD);
        // ApiConfig and HttpManager are both set because the app reads the base URL from each;
        // changing only the cache would leave requests going to the old address.
        ApiConfig.getInstance().setBaseUrl("http://" + DEAD + "/service/");
        HttpManager.getInstance().setBaseUrl(ApiConfig.getInstance().getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ChangeServerActivity openFromLogin(LoginActivity login) {
        // the button shows its word (SERVER)
        assertNotNull(((ImageButton) login.findViewById(R.id.login_change_server)).getDrawable());
        login.findViewById(R.id.login_change_server).performClick();
        Intent next = AppHost.nextStarted(login, 20000);
        assertEquals(ChangeServerActivity.class.getName(), next.getComponent().getClassName());
        return AppHost.launch(ChangeServerActivity.class, next);
    }

    private static XEditText address(Activity screen) {
        return (XEditText) screen.findViewById(R.id.change_server_addr_edit);
    }

    @Test
    public void enteredAddressIsStoredAndLoginGoesThere() throws Exception {
        LoginActivity login = AppHost.launch(LoginActivity.class, new Intent());
        ChangeServerActivity change = openFromLogin(login);
        assertEquals(DEAD, address(change).getXEditText().getText().toString());

        address(change).setXEditTextContent(standIn);
        // Leaving with a changed address asks for confirmation; only the dialog's positive button
        // stores the address and finishes the screen.
        change.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive_btn).performClick();
        assertTrue(change.isFinishing());
        assertEquals("http://" + standIn + "/service/", ApiConfig.getInstance().getBaseUrl());
        assertEquals(standIn, cache.getAsString("BaseUrlKey"));
        // The newly stored address is the first entry of the history array.
        assertEquals(standIn, cache.getAsJSONArray("BaseUrlHistoryKey").getString(0));

        ((XEditText) login.findViewById(R.id.login_email)).setXEditTextContent("ann@store.test");
        ((XEditText) login.findViewById(R.id.login_password)).setXEditTextContent("ann-pass");
        login.findViewById(R.id.login_btn_login).performClick();
        AppHost.until(() -> server.last("mobileLogin") != null, 20000);
        assertNotNull(server.last("mobileLogin"));
    }

    @Test
    public void anAddressPickedFromTheHistoryFillsTheField() throws Exception {
        cache.put("BaseUrlHistoryKey", new JSONArray().put(DEAD).put(standIn));
        ChangeServerActivity change = openFromLogin(AppHost.launch(LoginActivity.class, new Intent()));
        change.findViewById(R.id.change_server_history).performClick();
        // The history screen is started for a result, so its intent is taken from the
        // started-for-result record rather than from the next started activity.
        Intent next = shadowOf(change).getNextStartedActivityForResult().intent;
        assertEquals(ChangeServerHistoryActivity.class.getName(), next.getComponent().getClassName());

        ChangeServerHistoryActivity history = AppHost.launch(ChangeServerHistoryActivity.class, next);
        ListView list = history.findViewById(R.id.change_server_history_list);
        assertEquals(2, list.getCount());
        // Entries keep the stored order, so position 1 is standIn; the pick finishes the history
        // screen and returns the address as its result extra.
        shadowOf(list).performItemClick(1);
        assertTrue(history.isFinishing());
        Intent picked = shadowOf(history).getResultIntent();
        assertEquals(standIn, picked.getStringExtra(ChangeServerHistoryActivity.KEY_BUNDLE_NEW_ADDR));

        // Delivers the result to the change screen, which copies the returned address into its
        // field.
        shadowOf(change).receiveResult(next, Activity.RESULT_OK, picked);
        assertEquals(standIn, address(change).getXEditText().getText().toString());
    }

    @Test
    public void anEmptyAddressIsRefused() {
        ChangeServerActivity change = openFromLogin(AppHost.launch(LoginActivity.class, new Intent()));
        address(change).setXEditTextContent("");
        ((RadioGroup) change.findViewById(R.id.change_server_rg)).check(R.id.change_server_other);
        change.onBackPressed();
        assertEquals(change.getString(R.string.server_address_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        assertEquals(DEAD, cache.getAsString("BaseUrlKey"));
    }

    @Test
    public void aDialogBuiltWithoutAListenerClosesOnItsButton() {
        Activity screen = AppHost.launch(ChangeServerActivity.class, new Intent());
        // The null passed as the last argument leaves the dialog without a listener; its single
        // button must still close it.
        CommonDialog dialog = new CommonDialog(screen, CommonDialog.DlgStyle.ONE_BTN, "Prompt", "Saved", null);
        dialog.show();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_one_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
