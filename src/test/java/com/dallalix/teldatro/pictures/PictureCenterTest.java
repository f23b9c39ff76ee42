package com.dallalix.teldatro.pictures;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.picturecenter.PicCenterHomeListFragment;
import com.dallalix.teldatro.module.picturecenter.PictureCenterHomeActivity;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.ui.activity.PicModifyPagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J46 and J48: the picture center's pictures, one opened in the pager and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PictureCenterTest {

    private StubServer server;
    private PictureCenterHomeActivity screen;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Ann.signIn();
        screen = AppHost.launch(PictureCenterHomeActivity.class, AppHost.nav(10));
        AppHost.until(() -> server.last("getPhotoListApp") != null, 20000);
        AppHost.run(2500);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PicCenterHomeListFragment) {
                grid = f.getView().findViewById(R.id.recycleview);
            }
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void picturesOfTheCompanyShow() {
        assertEquals("1", server.last("getPhotoListApp").params.get("pageNumber"));
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void openedPictureIsDeleted() {
        Ann.tap(grid, 1, R.id.my_image_view);
        Intent open = Ann.next(screen, 20000);
        assertEquals(PicModifyPagerActivity.FROM_PICTURE_CENTER, open.getStringExtra(PicModifyPagerActivity.FROM));
        PicModifyPagerActivity pager = AppHost.launch(PicModifyPagerActivity.class, open);
        AppHost.run(500);
        assertTrue(pager.getTitle().toString().endsWith("/2"));
        pager.findViewById(R.id.pic_modify_delete).performClick();
        AppHost.run(300);
        Ann.choose(pager.getString(R.string.confirm_delete_pic));
        AppHost.until(() -> server.last("ajax/deletePictures") != null && pager.isFinishing(), 20000);
        assertEquals("801", server.last("ajax/deletePictures").params.get("picIds"));
        assertTrue(pager.isFinishing());
    }
}
