package com.dallalix.teldatro.module.picturecenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.picturecenter.constants.PicCenterConstants;
import com.dallalix.teldatro.module.picturecenter.presenter.PictureCenterPresenter;
import com.dallalix.teldatro.module.picturecenter.view.PictureCenterView;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import com.teldatro.framework.network.NetworkEvent;

import mvp.MvpPresenter;

/**
 * Picks one of the user's albums for pictures chosen elsewhere. It hosts the album grid in
 * ALBUM_ADDPIC mode: tapping an album, or creating a new one, adds the pictures whose ids came in
 * PIC_IDS_EXTRA, and the grid finishes this screen once the server accepted them. The album given
 * by ALBUM_ID_EXTRA (the one the pictures are viewed from, 0 for none) is left out of the grid.
 */
public class PicCenterMyAlbumActivity extends BaseMvpActivity implements PictureCenterView {

    /**
     * Comma-separated picture ids, e.g. "3,7".
     */
    private String pictureIds = "";
    private int excludeAlbumId = 0;

    private PicCenterAlbumFragment albumFragment;

    @Override
    public MvpPresenter createPresenter() {
        return new PictureCenterPresenter();
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        pictureIds = bundle.getString(PicCenterConstants.PIC_IDS_EXTRA, "");
        excludeAlbumId = bundle.getInt(PicCenterConstants.ALBUM_ID_EXTRA, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_center_my_album;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setTitle(R.string.pic_ceneter_my_album);

        albumFragment = PicCenterAlbumFragment.newInstance();
        albumFragment.setAlbumMode(PicCenterConstants.AlbumAction.ACTION_ADDPIC);
        albumFragment.setListId(pictureIds);
        albumFragment.setExcludeAlbumId(excludeAlbumId);
        addFragment(R.id.pic_center_my_album_container, albumFragment, false);
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }
}
