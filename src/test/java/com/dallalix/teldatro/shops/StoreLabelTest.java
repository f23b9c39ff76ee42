/*
 * Exercises the store label list and the label editor in Robolectric against a stub server. setUp
 * logs in, launches the label list, waits until its recycler has an adapter and two rows, and
 * keeps the decor view in root for every lookup; rows are found by their shown text. The editor is
 * launched from the intent the list recorded, and results are handed back by hand with
 * receiveResult, since Robolectric only records activities that are started. The outcome is read
 * from the saveEnterpriseTag and deleteEnterpriseTag requests the stub server recorded, by their
 * tag, tagId and depIds params.
 */
package com.dallalix.teldatro.shops;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.ui.activity.StoreLabelActivity;
import com.dallalix.teldatro.ui.activity.StoreLabelListActivity;
import com.dallalix.teldatro.ui.activity.StoreSelectActivity;
import com.teldatro.framework.p2r.PullToRefreshListView;
import com.teldatro.framework.widgets.XEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store labels (mine tab, settings, store labels): a label's shops are renamed and saved, or it is deleted. */
@RunWith(RobolectricTestRunner.class)
public class StoreLabelTest {

    private StubServer server;
    /**
     * The list screen stays open for the whole test, so returned label intents and delete
     * refreshes land in it.
     */
    private StoreLabelListActivity labels;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        ShopTestSetup.login();
        labels = AppHost.launch(StoreLabelListActivity.class, new Intent());
        // The adapter check comes first in the &&, so rows are only counted once the list has an
        // adapter; the wait gives up after 20000 ms.
        AppHost.until(() -> ShopTestSetup.list(labels.getWindow().getDecorView(), R.id.recycleview).getAdapter() != null && ShopTestSetup.count(labels.getWindow().getDecorView(), R.id.recycleview) == 2, 20000);
        // A further 1500 ms run passes after the two rows appear before root is taken.
        AppHost.run(1500);
        root = labels.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private StoreLabelActivity openFlagship() {
        int flagship = ShopTestSetup.find(root, R.id.recycleview, "Flagship");
        // The title view in the row is tapped; the list then records the label screen's intent,
        // which is launched here.
        AppHost.tap(ShopTestSetup.row(root, R.id.recycleview, flagship).findViewById(R.id.item_contact_tag_title));
        StoreLabelActivity label = AppHost.launch(StoreLabelActivity.class, shadowOf(labels).getNextStartedActivity());
        AppHost.run(500);
        return label;
    }

    @Test
    public void renamesALabelAndAddsAShopPickedByItsName() {
        assertEquals(2, ShopTestSetup.count(root, R.id.recycleview));
        StoreLabelActivity label = openFlagship();
        ((XEditText) label.findViewById(R.id.contact_label_name)).getXEditText().setText("Flagship Stores");

        label.findViewById(R.id.contact_label_add_members).performClick();
        // The add-members button starts the shop picker for a result; pick keeps the request
        // intent so the picker's result can be fed back to it below.
        ShadowActivity.IntentForResult pick = shadowOf(label).getNextStartedActivityForResult();
        StoreSelectActivity select = AppHost.launch(StoreSelectActivity.class, pick.intent);
        AppHost.until(() -> server.last("getUserShopList") != null, 20000);
        AppHost.run(1000);
        ListView shops = ((PullToRefreshListView) select.findViewById(R.id.fragment_mendian_permission_p2r_listview)).getRefreshableView();
        // Selecting the last row brings the end of the list into view, since the loop below only
        // looks at children currently attached.
        shops.setSelection(shops.getCount() - 1);
        AppHost.run(300);
        // Only the visible children are scanned, and each one whose name reads Station Plaza Store
        // is tapped.
        for (int i = 0; i < shops.getChildCount(); i++) {
            TextView name = shops.getChildAt(i).findViewById(R.id.list_item_operate_people_select_name);
            if (name != null && "Station Plaza Store".contentEquals(name.getText())) {
                AppHost.tap(name);
            }
        }
        // The picker's result intent is read after the back key, then handed to the label screen
        // as RESULT_OK.
        select.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(label).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        shadowOf(label).clickMenuItem(R.id.action_commit);
        AppHost.until(() -> server.last("saveEnterpriseTag") != null, 20000);
        // the save showed its loading dialog
        assertTrue(ShadowDialog.getLatestDialog() != null && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(label.getString(R.string.contact_tag_save)));
        assertEquals("Flagship Stores", server.last("saveEnterpriseTag").params.get("tag"));
        // "21" is the tagId the Flagship label must send.
        assertEquals("21", server.last("saveEnterpriseTag").params.get("tagId"));
        // Three department ids after adding one shop means the label is expected to hold two
        // before, and 103 is the id expected for Station Plaza Store.
        assertEquals(3, server.last("saveEnterpriseTag").params.get("depIds").split(",").length);
        assertTrue(server.last("saveEnterpriseTag").params.get("depIds").contains("103"));
    }

    @Test
    public void aLabelNeedsAName() {
        // An empty name must stop the commit before any request: nothing is recorded after 500 ms.
        StoreLabelActivity label = openFlagship();
        ((XEditText) label.findViewById(R.id.contact_label_name)).getXEditText().setText("");
        shadowOf(label).clickMenuItem(R.id.action_commit);
        AppHost.run(500);
        assertNull(server.last("saveEnterpriseTag"));
    }

    @Test
    public void deletesALabelSlidOpen() {
        int mall = ShopTestSetup.find(root, R.id.recycleview, "Mall Stores");
        // requestLayout and a short run lay out the rows, so findViewHolderForAdapterPosition
        // returns a holder for the row.
        RecyclerView list = root.findViewById(R.id.recycleview);
        list.requestLayout();
        AppHost.run(300);
        View row = list.findViewHolderForAdapterPosition(mall).itemView;
        // The left swipe shows the row's delete action, which is then clicked by its text.
        AppHost.swipeLeft(row);
        Views.click(row, labels.getString(R.string.message_delete));
        // Waits for both the delete request and the list dropping to one row, so the find below
        // sees the refreshed list and returns -1 for the removed name.
        AppHost.until(() -> server.last("deleteEnterpriseTag") != null && ShopTestSetup.count(root, R.id.recycleview) == 1, 20000);
        assertEquals("22", server.last("deleteEnterpriseTag").params.get("tagId"));
        assertEquals(-1, ShopTestSetup.find(root, R.id.recycleview, "Mall Stores"));
    }

    @Test
    public void theLabelThatMovedUpAfterADeleteIsSaved() {
        // After Flagship is deleted, Mall Stores moves up into its slot; its save must still send
        // its own tagId 22.
        RecyclerView list = root.findViewById(R.id.recycleview);
        View first = list.findViewHolderForAdapterPosition(ShopTestSetup.find(root, R.id.recycleview, "Flagship")).itemView;
        AppHost.swipeLeft(first);
        Views.click(first, labels.getString(R.string.message_delete));
        AppHost.until(() -> ShopTestSetup.count(root, R.id.recycleview) == 1, 20000);

        list.requestLayout();
        AppHost.run(300);
        // The row shows its shop count in parentheses, so it is clicked by the full shown text
        // "Mall Stores(1)".
        Views.click(root, "Mall Stores(1)");
        ShadowActivity.IntentForResult open = shadowOf(labels).getNextStartedActivityForResult();
        StoreLabelActivity label = AppHost.launch(StoreLabelActivity.class, open.intent);
        AppHost.run(500);
        ((XEditText) label.findViewById(R.id.contact_label_name)).getXEditText().setText("Mall Outlets");
        shadowOf(label).clickMenuItem(R.id.action_commit);
        // Waiting for the editor to finish means the save is done and its result intent is set
        // before it is returned to the list.
        AppHost.until(() -> label.isFinishing(), 20000);
        shadowOf(labels).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(label).getResultIntent());
        AppHost.run(300);
        assertEquals("22", server.last("saveEnterpriseTag").params.get("tagId"));
        // The renamed label is found at position 0, the slot Flagship held.
        assertEquals(0, ShopTestSetup.find(root, R.id.recycleview, "Mall Outlets"));
    }
}
