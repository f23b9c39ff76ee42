/*
 * Loads a camera's snapshots into DeviceSnapshotMoreActivity by device id, under Robolectric
 * against a fresh StubServer. It then opens one snapshot in PicModifyPagerActivity. The test
 * checks the paging parameters of getDevicePictureList and that a grid cell shows its image. It
 * also checks the list and position handed to the pager, the pager's title, and that the
 * original-image button swaps in a larger bitmap.
 */
package com.dallalix.teldatro.devices;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.me.ProfileTest;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.shops.ShopTestSetup;
import com.dallalix.teldatro.ui.activity.DeviceSnapshotMoreActivity;
import com.dallalix.teldatro.ui.activity.PicModifyPagerActivity;
import com.teldatro.framework.p2r.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A camera's snapshots in a grid, by the snapshot screen's intent; one opens in the picture pager. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotHistoryTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        ShopTestSetup.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listsTheSnapshotsAndOpensOne() {
        // The device id is the only extra the snapshot screen needs.
        Intent intent = new Intent().putExtra(DeviceSnapshotMoreActivity.INTENT_DEVICE_ID, "1001");
        DeviceSnapshotMoreActivity snapshots = AppHost.launch(DeviceSnapshotMoreActivity.class, intent);
        // Waits for both the request and three adapter items, so the grid reflects the response.
        AppHost.until(() -> server.last("getDevicePictureList") != null && ((PullToRefreshGridView) snapshots.findViewById(R.id.device_snapshot_more_p2r_gridview)).getRefreshableView().getAdapter().getCount() == 3, 20000);
        assertEquals("1001", server.last("getDevicePictureList").params.get("id"));
        // The first load asks for page index "0".
        assertEquals("0", server.last("getDevicePictureList").params.get("index"));
        assertEquals("token-ann", server.last("getDevicePictureList").params.get("token"));

        GridView grid = ((PullToRefreshGridView) snapshots.findViewById(R.id.device_snapshot_more_p2r_gridview)).getRefreshableView();
        assertEquals(3, grid.getAdapter().getCount());
        // each cell shows its snapshot from the stand-in
        ImageView cell = grid.getChildAt(0).findViewById(R.id.pictures_center_grid_item_image);
        // ProfileTest.shown reports the cell's drawable, and the wait ends once Glide has put its
        // bitmap drawable in place.
        AppHost.until(() -> ProfileTest.shown(cell) instanceof GlideBitmapDrawable, 20000);
        assertTrue(String.valueOf(ProfileTest.shown(cell)), ProfileTest.shown(cell) instanceof GlideBitmapDrawable);
        // A null view is enough here; only position 1 and id 1 are passed on.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(snapshots).getNextStartedActivity();
        assertEquals(PicModifyPagerActivity.class.getName(), next.getComponent().getClassName());
        // The whole picture list goes to the pager as a serializable extra, so item 1 must be the
        // tapped snapshot.
        List<ShakeCheckEntity> pictures = (List<ShakeCheckEntity>) next.getSerializableExtra("INTENT_IMAGE_TAG");
        assertEquals("North Street Store 2024-05-06 16:40:00", pictures.get(1).getName());

        PicModifyPagerActivity pager = AppHost.launch(PicModifyPagerActivity.class, next);
        // The title counts from one: position 1 of 3 reads "2/3".
        assertEquals("2/3", pager.getTitle().toString());
        // the page shows the picture
        ImageView page = pager.findViewById(R.id.pic_modify_pager).findViewWithTag(1).findViewById(R.id.pager_item_gallery_image);
        AppHost.until(() -> page.getDrawable() instanceof BitmapDrawable, 20000);
        assertTrue(String.valueOf(page.getDrawable()), page.getDrawable() instanceof BitmapDrawable);
        // its original-image button reads as such, above the bottom bar: a finger tap shows the original
        // (6102.png, 160 px wide; the thumbnail is 80)
        Button original = pager.findViewById(R.id.pic_modify_pager).findViewWithTag(1).findViewById(R.id.pic_modify_showoriginalimage);
        // The button may only appear after the page's image loads, hence the wait.
        AppHost.until(() -> original.getVisibility() == View.VISIBLE, 20000);
        assertEquals(pager.getString(R.string.chat_image_preview_ori), original.getText().toString());
        AppHost.tap(original);
        // Width 160 shows the original has replaced the thumbnail.
        AppHost.until(() -> shownWidth(pager) == 160, 20000);
        assertEquals(160, shownWidth(pager));
    }

    /**
     * Returns 0 while the drawable is not yet a BitmapDrawable, so the wait keeps polling instead
     * of failing on a cast.
     */
    private static int shownWidth(PicModifyPagerActivity pager) {
        ImageView page = pager.findViewById(R.id.pic_modify_pager).findViewWithTag(1).findViewById(R.id.pager_item_gallery_image);
        return page.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() : 0;
    }
}
