package com.dallalix.teldatro.module.picturecenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Pictures;
import com.dallalix.teldatro.module.picturecenter.constants.PicCenterConstants;
import com.dallalix.teldatro.module.picturecenter.event.PictureLayoutReadyEvent;
import com.dallalix.teldatro.module.picturecenter.listener.OnStatusResetListener;
import com.dallalix.teldatro.module.picturecenter.listener.PictureActionListener;
import com.dallalix.teldatro.module.picturecenter.listener.SelectionListener;
import com.dallalix.teldatro.module.picturecenter.presenter.AlbumPicDeletePresenter;
import com.dallalix.teldatro.module.picturecenter.presenter.PictureSharePresenter;
import com.dallalix.teldatro.module.picturecenter.view.AlbumEditView;
import com.dallalix.teldatro.module.picturecenter.widget.PiccenterDownloadDialog;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import com.dallalix.teldatro.util.FileUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import mvp.MvpPresenter;

/**
 * Picture grid of the picture center in edit mode, filtered by the shared FilterParams. With
 * INTENT_CLASS INTENT_PIC_MANAGE (the default, from the home menu) the checked pictures can be
 * shared, downloaded or added to an album; with INTENT_ADD_PIC (from an album's detail, with
 * ALBUM_ID_EXTRA) they are added to that album and the screen finishes with RESULT_OK.
 */
public class PicCenterManageActivity extends BaseMvpActivity implements AlbumEditView, PictureActionListener, DialogInterface.OnDismissListener {

    private String intentClass = PicCenterConstants.INTENT_PIC_MANAGE;
    /**
     * Target album in INTENT_ADD_PIC mode.
     */
    private int albumId = 0;

    private LinearLayout bottomLayout;
    private TextView shareView;
    private TextView downloadView;
    private TextView addAlbumView;

    private PicCenterHomeListFragment listFragment;
    /**
     * The grid adapter's live map of checked pictures, keyed by picture id.
     */
    private Map<String, Pictures> selectedPictures = new HashMap<>();

    /**
     * Second presenter for INTENT_ADD_PIC mode, attached in initData and released in onDestroy.
     */
    private AlbumPicDeletePresenter albumPicsPresenter;

    private PiccenterDownloadDialog downloadDialog;
    /**
     * Pictures of the running download, and how many of them have finished.
     */
    private Map<String, Pictures> downloadPictures;
    private int downloadCount = 0;
    private boolean downloadFailed = false;

    @Override
    public MvpPresenter createPresenter() {
        return new PictureSharePresenter();
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // The filter extras of the home menu (INTENT_PIC_ORGIDS ...) are the values FilterParams
        // already holds, and the list reads FilterParams itself.
        intentClass = bundle.getString(PicCenterConstants.INTENT_CLASS, PicCenterConstants.INTENT_PIC_MANAGE);
        albumId = bundle.getInt(PicCenterConstants.ALBUM_ID_EXTRA, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_center_manage;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        bottomLayout = (LinearLayout) findViewById(R.id.pic_center_manage_bottom);
        shareView = (TextView) findViewById(R.id.pic_center_manage_share);
        downloadView = (TextView) findViewById(R.id.pic_center_manage_download);
        addAlbumView = (TextView) findViewById(R.id.pic_center_manage_add_album);
        // The actions appear once the grid has been laid out (PictureLayoutReadyEvent).
        bottomLayout.setVisibility(View.GONE);
        if (isAddMode()) {
            shareView.setVisibility(View.GONE);
            downloadView.setVisibility(View.GONE);
            addAlbumView.setText(R.string.confirm);
        }
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        setTitle(isAddMode() ? R.string.pic_center_add_pic : R.string.btn_manage_picture);

        if (isAddMode()) {
            albumPicsPresenter = new AlbumPicDeletePresenter();
            albumPicsPresenter.attachContext(this);
            albumPicsPresenter.attachView(this);
        }

        listFragment = PicCenterHomeListFragment.newInstance();
        // All three must be set before the fragment builds its adapter.
        listFragment.setEditPossible(true);
        listFragment.setEditMode(true);
        listFragment.setListeners(new SelectionListener() {
            @Override
            public void onSelectionChanged(Map<String, Pictures> pictures) {
                selectedPictures = pictures;
            }
        }, new OnStatusResetListener() {
            @Override
            public void onRefresh() {
                // A reload starts with nothing checked.
                selectedPictures = new HashMap<>();
                listFragment.setEditModeAndRefresh(true);
            }
        });
        addFragment(R.id.pic_center_manage_container, listFragment, false);
    }

    @Override
    public void initListeners() {
        setOnClickListeners(shareView, downloadView, addAlbumView);
    }

    @Override
    protected void onDestroy() {
        if (albumPicsPresenter != null) {
            albumPicsPresenter.detachView();
        }
        if (downloadDialog != null) {
            downloadDialog.unbindViews();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PictureLayoutReadyEvent event) {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onViewClick(View view) {
        if (selectedPictures == null || selectedPictures.isEmpty()) {
            ToastUtils.show(this, getString(R.string.membership_gallery_no_pic_select));
            return;
        }
        if (view == shareView) {
            // Without the choice dialog only the work circle is offered, for at most 9 pictures.
            ((PictureSharePresenter) getPresenter()).shareToWorkCircle(this, false, null, selectedPictures, PicCenterConstants.REQUEST_MANAGE_PIC);
        } else if (view == downloadView) {
            // A copy, so later checks in the grid do not change the running download.
            downloadPictures = new HashMap<>(selectedPictures);
            downloadCount = 0;
            downloadFailed = false;
            downloadDialog = new PiccenterDownloadDialog(this);
            downloadDialog.show();
            downloadDialog.setOnDismissListener(this);
            downloadDialog.updateProgress(getString(R.string.pic_center_download_content, 0, downloadPictures.size()), 0);
            ((PictureSharePresenter) getPresenter()).downloadPictures(downloadPictures, this);
        } else if (view == addAlbumView) {
            if (isAddMode()) {
                albumPicsPresenter.deleteAlbumPics(this, albumId, joinIds(selectedPictures));
            } else {
                // The album picker adds the pictures to the album tapped there.
                ((PictureSharePresenter) getPresenter()).openAlbumManage(selectedPictures, this, 0);
            }
        }
    }

    private boolean isAddMode() {
        return PicCenterConstants.INTENT_ADD_PIC.equals(intentClass);
    }

    /**
     * Joins the picture ids with commas, e.g. "3,7".
     */
    private String joinIds(Map<String, Pictures> pictures) {
        StringBuilder sb = new StringBuilder();
        for (String key : pictures.keySet()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(key);
        }
        return sb.toString();
    }

    /**
     * Called once for every picture whose download ended, with the saved file's path.
     */
    @Override
    public void onShareFailed(String path) {
        downloadCount++;
        FileUtils.scanFile(this, path);
        if (downloadPictures == null || downloadDialog == null) {
            return;
        }
        int total = downloadPictures.size();
        if (downloadCount < total) {
            downloadDialog.updateProgress(getString(R.string.pic_center_download_content, downloadCount, total), downloadCount * 100 / total);
        } else {
            ((PictureSharePresenter) getPresenter()).cachePictures(downloadPictures);
            // Reset before dismiss, so the dismiss callback does not notify a second time.
            downloadCount = 0;
            downloadDialog.updateProgress(getString(R.string.pic_center_download_finish), 100);
            downloadDialog.dismiss();
            ToastUtils.showLong(this, downloadFailed ? getString(R.string.download_fail) : getString(R.string.pic_center_str_download_to_album_finish, Constants.StoragePaths.OVO_IMAGE_DIR));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissed before every picture arrived: the finished ones are still handed over.
        if (downloadCount != 0) {
            ((PictureSharePresenter) getPresenter()).cachePictures(downloadPictures);
            downloadCount = 0;
        }
    }

    @Override
    public void onDownloadFailed(String error) {
        downloadFailed = true;
    }

    @Override
    public void onDownloadComplete() {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEditError(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void onEditSuccess() {
        ToastUtils.show(this, getString(R.string.pic_center_add_pic_ok));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }
}
