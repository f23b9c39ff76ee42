/*
 * Shared picture actions for presenters of any MvpView type: sharing, opening album management,
 * downloading and caching. Each action works from a map of selected pictures whose keys are
 * picture ids. Sharing either shows a SharePicDialog, whose two choices lead to the problem editor
 * or to the image publish screen, or goes straight to publishing. Downloading first makes sure the
 * image directory exists and then hands each photo URL to PictureDownloadUtil. Caching queues each
 * URL with the DownloadManager singleton.
 */
package com.dallalix.teldatro.module.picturecenter.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.downloader.core.DownloadManager;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Pictures;
import com.dallalix.teldatro.module.picturecenter.PicCenterMyAlbumActivity;
import com.dallalix.teldatro.module.picturecenter.constants.PicCenterConstants;
import com.dallalix.teldatro.module.picturecenter.model.SendToPromblemInfoModel;
import com.dallalix.teldatro.module.picturecenter.widget.SharePicDialog;
import com.dallalix.teldatro.module.picturecenter.listener.PictureActionListener;
import com.dallalix.teldatro.module.picturecenter.util.PictureDownloadUtil;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.ui.activity.ProblemEditActivity;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;
import com.dallalix.teldatro.util.AppNavigator;
import com.teldatro.framework.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分享、下载等统一的操作，抽离出来放在这个创建，实现类继承这个类
 */

public class PictureSharePresenter<T extends MvpView> extends BasePresenter<T> {


    /**
     * With showChooseDialog true, the user picks in the dialog: the problem option uses only
     * sendToPromblemInfoModel, and the other option shares every picture in imageOptions. Without
     * the dialog, more than nine pictures shows a toast and shares nothing, while nine or fewer go
     * straight to sharing. The nine-picture count is checked only on the path without the dialog.
     */
    public void shareToWorkCircle(final Activity activity, boolean showChooseDialog, final SendToPromblemInfoModel sendToPromblemInfoModel, final Map<String, Pictures> imageOptions, final int providerType) {
        if (showChooseDialog) {
            SharePicDialog sharePicDialog = new SharePicDialog(activity, new SharePicDialog.OnShareClickListener() {
                @Override
                public void onProblemShare() {
                    sendToProblem(activity, sendToPromblemInfoModel);
                }

                @Override
                public void onWorkcircleShare() {
                    shareToOthers(activity, imageOptions, providerType);
                }
            });
            sharePicDialog.show();
        } else {
            //检测图片数量，超过9张提示，不能分享
            if (imageOptions.size() > 9) {
                ToastUtils.show(activity, activity.getString(R.string.pic_center_str_share_workcircle_max));
            } else {
                shareToOthers(activity, imageOptions, providerType);
            }
        }
    }

    /**
     * Collects each picture's full photo URL in the map's iteration order, then opens the publish
     * screen for a result with those URLs and the provider type.
     */
    private void shareToOthers(final Activity activity, final Map<String, Pictures> imageOptions, final int providerType) {
        List<String> imageurls = new ArrayList<>();
        for (String key : imageOptions.keySet()) {
            Pictures image = imageOptions.get(key);
            imageurls.add(image.getPhotoUrl());
        }
        AppNavigator.publishHandoverWithImagesForResult(activity,"",imageurls,providerType);
    }

    /**
     * Opens ProblemEditActivity for a single image, passing its URL, id, position and source type
     * under fixed bundle keys.
     */
    private void sendToProblem(Activity activity, SendToPromblemInfoModel sendToPromblemInfoModel) {
        Bundle bd = new Bundle();
        bd.putString("INTENT_IMAGE_URL", sendToPromblemInfoModel.getUrl());
        bd.putInt("INTENT_IMAGE_ID", sendToPromblemInfoModel.getId());
        bd.putInt("INTENT_IMAGE_POS", sendToPromblemInfoModel.getPosition());
        bd.putInt("INTENT_SOURCE_TYPE", sendToPromblemInfoModel.getSourceType());
        AppNavigator.startActivity(activity, ProblemEditActivity.class, bd);
    }


    /**
     * Passes the selected ids to PicCenterMyAlbumActivity as one comma-joined string, so keys 3
     * and 7 become 3,7, together with the album id. The map must hold at least one entry, because
     * with none deleteCharAt(-1) throws.
     */
    public void openAlbumManage(Map<String, Pictures> imageOptions, Activity mActivity, int albumId) {
        StringBuffer sb = new StringBuffer();
        for (String key : imageOptions.keySet()) {
            sb.append(key).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        Bundle bd = new Bundle();
        bd.putString(PicCenterConstants.PIC_IDS_EXTRA, sb.toString());
        bd.putInt(PicCenterConstants.ALBUM_ID_EXTRA, albumId);
        AppNavigator.startActivity(mActivity, PicCenterMyAlbumActivity.class, bd);
    }

    public void downloadPictures(Map<String, Pictures> imageOptions, final PictureActionListener listener) {
        // mkdir creates only the last directory level, so the parent path must already exist for
        // the directory to be created.
        File appDir = new File(Constants.StoragePaths.OVO_IMAGE_DIR);
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        String rootPath = Constants.StoragePaths.OVO_IMAGE_DIR;
        List<String> urls = new ArrayList<>();
        for (String key : imageOptions.keySet()) {
            Pictures image = imageOptions.get(key);
            urls.add(image.getPhotoUrl());
        }

        PictureDownloadUtil.downloadPictures(rootPath, urls, listener);
    }


    /**
     * Asks the DownloadManager singleton to fetch each picture's photo URL, one call per picture;
     * nothing is reported back to the caller.
     */
    public void cachePictures(Map<String, Pictures> imageOptions) {
        for (String key : imageOptions.keySet()) {
            Pictures image = imageOptions.get(key);
            DownloadManager factory = DownloadManager.getInstance();
            factory.download(image.getPhotoUrl());
        }
    }

    @Override
    public void onDetach() {

    }
}
