package com.dallalix.teldatro.pictures;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.picturecenter.PicCenterAlbumDetailActivity;
import com.dallalix.teldatro.module.picturecenter.PicCenterAlbumFragment;
import com.dallalix.teldatro.module.picturecenter.PicCenterManageActivity;
import com.dallalix.teldatro.module.picturecenter.PicCenterMyAlbumActivity;
import com.dallalix.teldatro.module.picturecenter.PictureCenterHomeActivity;
import com.dallalix.teldatro.patrol.Ann;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J47: the albums of the picture center: one opened and a picture taken out of it, managed pictures put into one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AlbumTest {

    private StubServer server;
    private PicCenterAlbumDetailActivity album;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Ann.signIn();
        PictureCenterHomeActivity center = AppHost.launch(PictureCenterHomeActivity.class, AppHost.nav(10));
        AppHost.run(1500);
        ((ViewPager) center.findViewById(R.id.piccenter_viewpager)).setCurrentItem(1, false);
        AppHost.run(1000);
        RecyclerView albums = null;
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            if (f instanceof PicCenterAlbumFragment) {
                albums = f.getView().findViewById(R.id.recycleview);
            }
        }
        assertTrue(Ann.rows(albums).contains("Window displays"));
        Ann.tap(albums, 0, 0);
        album = AppHost.launch(PicCenterAlbumDetailActivity.class, Ann.next(center, 20000));
        AppHost.until(() -> server.last("getPicturesByAlbumId") != null && ((RecyclerView) album.findViewById(R.id.pic_center_album_detail_recyclerview)).getAdapter() != null && ((RecyclerView) album.findViewById(R.id.pic_center_album_detail_recyclerview)).getAdapter().getItemCount() == 2, 20000);
        AppHost.run(1000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void albumShowsItsPictures() {
        assertEquals("31", server.last("getPicturesByAlbumId").params.get("albumId"));
        RecyclerView pictures = album.findViewById(R.id.pic_center_album_detail_recyclerview);
        assertEquals(2, pictures.getAdapter().getItemCount());
    }

    @Test
    public void selectedPictureIsRemovedFromTheAlbum() {
        shadowOf(album).clickMenuItem(R.id.action_commit);
        Ann.tap((RecyclerView) album.findViewById(R.id.pic_center_album_detail_recyclerview), 0, R.id.my_image_view);
        album.findViewById(R.id.pic_center_album_detail_remove).performClick();
        AppHost.until(() -> server.last("delPicturesInAlbum") != null, 20000);
        assertEquals("31", server.last("delPicturesInAlbum").params.get("albumId"));
        assertEquals("801", server.last("delPicturesInAlbum").params.get("idList"));
    }

    @Test
    public void removingWithNothingSelectedOnlyWarns() {
        shadowOf(album).clickMenuItem(R.id.action_commit);
        album.findViewById(R.id.pic_center_album_detail_remove).performClick();
        AppHost.run(300);
        assertEquals(album.getString(R.string.membership_gallery_no_pic_select), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("delPicturesInAlbum"));
    }

    @Test
    public void managedPicturesJoinAnAlbum() {
        PictureCenterHomeActivity center = AppHost.launch(PictureCenterHomeActivity.class, AppHost.nav(10));
        shadowOf(center).clickMenuItem(R.id.action_pic_manager);
        PicCenterManageActivity manage = AppHost.launch(PicCenterManageActivity.class, Ann.next(center, 20000));
        AppHost.run(1500);
        RecyclerView grid = manage.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycleview);
        Ann.tap(grid, 2, R.id.pic_center_iv_tag);
        manage.findViewById(R.id.pic_center_manage_add_album).performClick();
        android.content.Intent pick = Ann.next(manage, 20000);
        assertEquals(PicCenterMyAlbumActivity.class.getName(), pick.getComponent().getClassName());
        PicCenterMyAlbumActivity mine = AppHost.launch(PicCenterMyAlbumActivity.class, pick);
        AppHost.run(1500);
        RecyclerView albums = mine.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycleview);
        Ann.tap(albums, 1, 0);
        AppHost.until(() -> server.last("addPicture2Album") != null, 20000);
        assertEquals("33", server.last("addPicture2Album").params.get("albumId"));
        assertEquals("803", server.last("addPicture2Album").params.get("idList"));
    }
}
