/*
 * Tests of the picture center's albums. setUp reaches the albums tab through nav(10) and pager
 * page 1, finds the album fragment's recycler view, and checks that a known album is listed.
 * open() taps an album name and launches the detail screen from the intent that was started. The
 * tests show an album's pictures, remove a selected picture from an album, warn when nothing is
 * selected, and report a failed download after the server is stopped. They also create an album
 * from the add row's dialog and add a picture picked on the manage screen to an album. choose()
 * taps a dialog entry by its text.
 */
package com.dallalix.teldatro.pictures;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.picturecenter.PicCenterAlbumDetailActivity;
import com.dallalix.teldatro.module.picturecenter.PicCenterAlbumFragment;
import com.dallalix.teldatro.module.picturecenter.PicCenterManageActivity;
import com.dallalix.teldatro.module.picturecenter.PicCenterMyAlbumActivity;
import com.dallalix.teldatro.module.picturecenter.PictureCenterHomeActivity;
import com.dallalix.teldatro.patrol.Ann;
import com.teldatro.framework.widgets.XEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The albums of the picture center: one opened and a picture taken out of it, one made by name, managed pictures put into one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AlbumTest {

    private StubServer server;
    private PictureCenterHomeActivity center;
    private RecyclerView albums;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Ann.signIn();
        center = AppHost.launch(PictureCenterHomeActivity.class, AppHost.nav(10));
        AppHost.run(1500);
        ((ViewPager) center.findViewById(R.id.piccenter_viewpager)).setCurrentItem(1, false);
        AppHost.run(1000);
        // The album fragment is found by type among the fragments; if none matched, albums would
        // stay null and the row check below would fail.
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            if (f instanceof PicCenterAlbumFragment) {
                albums = f.getView().findViewById(R.id.recycleview);
            }
        }
        assertTrue(Ann.rows(albums).contains("Window displays"));
    }

    /** Taps the album's name in the albums tab and opens the album it starts. */
    private PicCenterAlbumDetailActivity open(int position) {
        Ann.tap(albums, position, R.id.pic_album_tv_name);
        // Ann.next gives the intent the center started, waiting up to 20000 ms; it is launched by
        // hand and given 1000 ms to load.
        PicCenterAlbumDetailActivity album = AppHost.launch(PicCenterAlbumDetailActivity.class, Ann.next(center, 20000));
        AppHost.run(1000);
        return album;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void albumShowsItsPictures() {
        PicCenterAlbumDetailActivity album = open(0);
        // Row 0 is album 31.
        assertEquals("31", server.last("getPicturesByAlbumId").params.get("albumId"));
        RecyclerView pictures = album.findViewById(R.id.pic_center_album_detail_recyclerview);
        assertEquals(2, pictures.getAdapter().getItemCount());
    }

    @Test
    public void selectedPictureIsRemovedFromMyAlbum() {
        // Row 3 is album 33; the commit item opens a dialog, and choose() picks its manage-picture
        // entry.
        PicCenterAlbumDetailActivity album = open(3);
        shadowOf(album).clickMenuItem(R.id.action_commit);
        choose(album.getString(R.string.btn_manage_picture));
        Ann.tap((RecyclerView) album.findViewById(R.id.pic_center_album_detail_recyclerview), 0, R.id.my_image_view);
        AppHost.tap(album.findViewById(R.id.pic_center_album_detail_remove));
        AppHost.until(() -> server.last("delPicturesInAlbum") != null, 20000);
        assertEquals("33", server.last("delPicturesInAlbum").params.get("albumId"));
        // idList holds only the single selected picture, 801.
        assertEquals("801", server.last("delPicturesInAlbum").params.get("idList"));
    }

    @Test
    public void removingWithNothingSelectedOnlyWarns() {
        PicCenterAlbumDetailActivity album = open(3);
        shadowOf(album).clickMenuItem(R.id.action_commit);
        choose(album.getString(R.string.btn_manage_picture));
        AppHost.tap(album.findViewById(R.id.pic_center_album_detail_remove));
        assertEquals(album.getString(R.string.membership_gallery_no_pic_select), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("delPicturesInAlbum"));
    }

    @Test
    public void failedDownloadIsNotReportedAsSaved() {
        PicCenterAlbumDetailActivity album = open(0);
        shadowOf(album).clickMenuItem(R.id.action_commit);
        Ann.tap((RecyclerView) album.findViewById(R.id.pic_center_album_detail_recyclerview), 0, R.id.my_image_view);
        // Stopping the server before the tap makes the download fail; the wait ends at the first
        // toast, which must be download_fail.
        server.stop();
        AppHost.tap(album.findViewById(R.id.pic_center_album_detail_download));
        AppHost.until(() -> ShadowToast.getLatestToast() != null, 20000);
        assertEquals(album.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newAlbumIsCreatedWithItsName() {
        // Row 2 of the albums list opens the add-album dialog instead of an album.
        Ann.tap(albums, 2, R.id.pic_album_tv_name);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Ann.texts(dialog).contains(center.getString(R.string.pic_ceneter_add_album)));
        XEditText name = dialog.findViewById(R.id.dialog_addalbum_et_name);
        // The name is typed into the EditText inside the XEditText.
        name.getXEditText().setText("Shelves");
        AppHost.tap(dialog.findViewById(R.id.dialog_addalbum_tv_ok));
        AppHost.until(() -> server.last("editAlbum") != null, 20000);
        assertEquals("Shelves", server.last("editAlbum").params.get("albumName"));
    }

    @Test
    public void managedPicturesJoinAnAlbum() {
        ((ViewPager) center.findViewById(R.id.piccenter_viewpager)).setCurrentItem(0, false);
        AppHost.run(500);
        shadowOf(center).clickMenuItem(R.id.action_pic_manager);
        PicCenterManageActivity manage = AppHost.launch(PicCenterManageActivity.class, Ann.next(center, 20000));
        AppHost.run(1500);
        // The manage screen's first fragment holds the picture grid; tapping the tag of picture 2
        // selects picture 803.
        RecyclerView grid = manage.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycleview);
        Ann.tap(grid, 2, R.id.pic_center_iv_tag);
        AppHost.tap(manage.findViewById(R.id.pic_center_manage_add_album));
        android.content.Intent pick = Ann.next(manage, 20000);
        assertEquals(PicCenterMyAlbumActivity.class.getName(), pick.getComponent().getClassName());
        PicCenterMyAlbumActivity mine = AppHost.launch(PicCenterMyAlbumActivity.class, pick);
        AppHost.run(1500);
        RecyclerView mineAlbums = mine.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycleview);
        // Row 1 of my albums is album 33, and tapping it adds the selected picture without any
        // further step.
        Ann.tap(mineAlbums, 1, R.id.pic_album_tv_name);
        AppHost.until(() -> server.last("addPicture2Album") != null, 20000);
        assertEquals("33", server.last("addPicture2Album").params.get("albumId"));
        assertEquals("803", server.last("addPicture2Album").params.get("idList"));
    }

    /** Taps, as a finger does, the entry of the open dialog that shows the text. */
    private static void choose(String text) {
        // The 300 ms run lets the dialog show before Views.find looks for the text in its decor
        // view.
        AppHost.run(300);
        AppHost.tap(com.dallalix.teldatro.home.Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }
}
