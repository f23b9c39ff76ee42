package com.dallalix.teldatro.shops;

import android.content.Intent;
import android.view.View;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.activity.StoreLabelActivity;
import com.dallalix.teldatro.ui.activity.StoreLabelListActivity;
import com.teldatro.framework.widgets.XEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J20: the store labels (mine tab, settings, store labels): a label's shops are renamed and saved, or it is deleted. */
@RunWith(RobolectricTestRunner.class)
public class StoreLabelTest {

    private StubServer server;
    private StoreLabelListActivity labels;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Jobs.login();
        labels = AppHost.launch(StoreLabelListActivity.class, new Intent());
        AppHost.run(1500);
        root = labels.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private StoreLabelActivity openFlagship() {
        int flagship = Jobs.find(root, R.id.recycleview, "Flagship");
        Jobs.row(root, R.id.recycleview, flagship).findViewById(R.id.item_contact_tag_layout).performClick();
        StoreLabelActivity label = AppHost.launch(StoreLabelActivity.class, shadowOf(labels).getNextStartedActivity());
        AppHost.run(500);
        return label;
    }

    @Test
    public void renamesALabelWithItsShops() {
        assertEquals(2, Jobs.count(root, R.id.recycleview));
        StoreLabelActivity label = openFlagship();
        ((XEditText) label.findViewById(R.id.contact_label_name)).getXEditText().setText("Flagship Stores");
        shadowOf(label).clickMenuItem(R.id.action_commit);
        AppHost.run(1000);
        assertEquals("Flagship Stores", server.last("saveEnterpriseTag").params.get("tag"));
        assertEquals("21", server.last("saveEnterpriseTag").params.get("tagId"));
        assertEquals(2, server.last("saveEnterpriseTag").params.get("depIds").split(",").length);
    }

    @Test
    public void aLabelNeedsAName() {
        StoreLabelActivity label = openFlagship();
        ((XEditText) label.findViewById(R.id.contact_label_name)).getXEditText().setText("");
        shadowOf(label).clickMenuItem(R.id.action_commit);
        AppHost.run(500);
        assertNull(server.last("saveEnterpriseTag"));
    }

    @Test
    public void deletesALabel() {
        int mall = Jobs.find(root, R.id.recycleview, "Mall Stores");
        Jobs.row(root, R.id.recycleview, mall).findViewById(R.id.item_contact_tag_delete).performClick();
        AppHost.run(1000);
        assertEquals("22", server.last("deleteEnterpriseTag").params.get("tagId"));
    }
}
