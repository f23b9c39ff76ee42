/*
 * Builds Intent extras bundles and launches the app's screens: store choice, a handover composer
 * that opens only after its images are downloaded, the image detail viewer, video replay and
 * device playback. Store choice is set up through StoreChooseBuilder, whose build() result must
 * then be started with start(). Both handover methods share the static uploadedCount, reset at the
 * start of each call and bumped by download callbacks until it equals the URL count. Device
 * playback goes through a saved preference and the current network type before the playback screen
 * is launched.
 */
package com.dallalix.teldatro.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.handover.HandoverBookBo;
import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.module.picturecenter.listener.PictureActionListener;
import com.dallalix.teldatro.module.picturecenter.util.PictureDownloadUtil;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.storechoose.ui.StoreChooseActivity;
import com.dallalix.teldatro.tencentlive.views.ReplayActivity;
import com.dallalix.teldatro.ui.activity.ImageDetailViewActivity;
import com.dallalix.teldatro.ui.activity.TextureViewActivity;
import com.dallalix.teldatro.ui.activity.WorkCircleCreateNewActivity;
import com.dallalix.teldatro.widgets.MaterialDialog;
import com.dallalix.teldatro.widgets.MaterialLoadingDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.util.ToastUtils;

import io.reactivex.annotations.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导航
 */

public class AppNavigator {
    private int intentType;
    private String className;
    private Activity activity;
    private boolean selectAllShop;
    /**
     * The constructor replaces this initial map with the builder's value, which is null unless
     * setFavorList was called, so start() must check it for null.
     */
    private Map<Integer, Integer> favorList = new HashMap<>();
    /**
     * Static, so one counter is shared by every publishHandover call; starting a second call while
     * the first is still downloading resets the count for both.
     */
    private static int uploadedCount = 0;

    /**
     * Only build() calls this, copying the builder's values as they stand at that moment.
     */
    private AppNavigator(StoreChooseBuilder builder) {
        this.activity = builder.activity;
        this.intentType = builder.intentType;
        this.className = builder.className;
        this.selectAllShop = builder.selectAllShop;
        this.favorList = builder.favorList;
    }

    /**
     * 启动门店选择
     */
    public void start() {
        // The keys written here must match the ones StoreChooseActivity reads; CLASS_NAME and
        // FAVOR_LIST are left out when null instead of being stored as null.
        Bundle bundle = new Bundle();
        bundle.putInt("INTENT_TYPE", intentType);
        if (className != null) {
            bundle.putString("CLASS_NAME", className);
        }

        if (favorList != null) {
            // The map must implement Serializable, or this cast throws ClassCastException at
            // runtime; a HashMap passes.
            bundle.putSerializable("FAVOR_LIST", (Serializable) favorList);
        }

        bundle.putBoolean("SELECT_ALL_SHOP", selectAllShop);
        startActivity(activity, StoreChooseActivity.class, bundle);
    }

    /**
     * Defaults: intentType 99, selectAllShop false, no class name and no favor map, so build()
     * works without any setter being called.
     */
    public static class StoreChooseBuilder {
        private int intentType = 99;
        private String className;
        private Map<Integer, Integer> favorList;
        private Activity activity;
        private boolean selectAllShop = false;
        public StoreChooseBuilder(Activity activity) {
            this.activity = activity;
        }

        public StoreChooseBuilder setIntentType(int intentType) {
            this.intentType = intentType;
            return this;
        }

        public StoreChooseBuilder setClassName(String className) {
            this.className = className;
            return this;
        }

        public StoreChooseBuilder setSelectAllShop(boolean allShop) {
            this.selectAllShop = allShop;
            return this;
        }

        public StoreChooseBuilder setFavorList(Map<Integer,Integer> favoredList) {
            this.favorList = favoredList;
            return this;
        }

        public AppNavigator build() {
            return new AppNavigator(this);
        }
    }

    /**
     * 启动门店选择
     */
    public static void startStoreChoose(Activity context, int intentType, String className) {
        // Writes the same INTENT_TYPE and CLASS_NAME keys as start() but never writes FAVOR_LIST
        // or SELECT_ALL_SHOP.
        Bundle bundle = new Bundle();
        bundle.putInt("INTENT_TYPE", intentType);
        if(className != null){
            bundle.putString("CLASS_NAME", className);
        }

        startActivity(context, StoreChooseActivity.class, bundle);
    }
    
    /**
     * Downloads every URL into the cache directory, then opens WorkCircleCreateNewActivity with
     * the text, the local paths and a handbook model whose picture list is empty.
     */
    public static void publishHandoverWithImages(Activity mActivity,String content,List<String> imgUrls){
        HandoverBookBo handbookModel = new HandoverBookBo();
        handbookModel.setShowPics(new ArrayList<PicBo>());
        // Resets the shared counter so callbacks are counted for this call's list only.
        uploadedCount = 0;
        PictureActionListener listener = new PictureActionListener() {
            @Override
            public void onShareFailed(String msg) {
                // Each onShareFailed callback counts one image; with three URLs the third call
                // makes the count 3, equal to the size, and launches once, and later calls no
                // longer match. With an empty list the count is already 1 after the first
                // increment, so this never launches.
                uploadedCount++;
                if (uploadedCount == imgUrls.size()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("HANDOVER_CONTENT", content);
                    bundle.putSerializable("IMAGE_URL",
                            (Serializable) resolveLocalPaths(imgUrls,Constants.StoragePaths.CACHE_DIR));
                    bundle.putSerializable("HANDBOOK_MODEL", handbookModel);
                    startActivity(mActivity,WorkCircleCreateNewActivity.class,bundle);
                }
            }

            @Override
            public void onDownloadComplete() {
            }

            @Override
            public void onDownloadFailed(String errorMsg) {
                // One failed download cancels the tasks for the whole list and shows a network
                // error toast, so the composer is not opened.
                PictureDownloadUtil.cancelTasks(imgUrls);
                ToastUtils.showToast(mActivity, mActivity.getString(R.string.network_connection_exception));
            }
        };
        PictureDownloadUtil.downloadPictures(Constants.StoragePaths.CACHE_DIR, imgUrls, listener);
    }

    /**
     * Like publishHandoverWithImages, but shows a loading dialog during the downloads and opens
     * the composer for a result under requestCode.
     */
    public static void publishHandoverWithImagesForResult(Activity mActivity,String content,List<String> imgUrls,int requestCode){
        HandoverBookBo handbookModel = new HandoverBookBo();
        handbookModel.setShowPics(new ArrayList<PicBo>());
        uploadedCount = 0;

        MaterialLoadingDialog dialog = new MaterialLoadingDialog(mActivity);
        PictureActionListener listener = new PictureActionListener() {
            @Override
            public void onShareFailed(String msg) {
                uploadedCount++;
                if (uploadedCount == imgUrls.size()) {
                    // Cancels any tasks still running for these URLs before leaving this screen.
                    PictureDownloadUtil.cancelTasks(imgUrls);
                    Bundle bundle = new Bundle();
                    bundle.putString("HANDOVER_CONTENT", content);
                    bundle.putSerializable("IMAGE_URL",
                            (Serializable) resolveLocalPaths(imgUrls,Constants.StoragePaths.CACHE_DIR));
                    bundle.putSerializable("HANDBOOK_MODEL", handbookModel);
                    AppNavigator.startActivityForResult(mActivity,WorkCircleCreateNewActivity.class,
                            bundle,requestCode);
                    // Dismissed only after the launch, so the dialog covers the whole download
                    // phase.
                    dialog.dismiss();
                }
            }
            @Override
            public void onDownloadComplete() {
            }
            @Override
            public void onDownloadFailed(String errorMsg) {
                PictureDownloadUtil.cancelTasks(imgUrls);
                // The dialog is closed on failure too, or it would stay on screen with nothing
                // left to finish.
                dialog.dismiss();
                ToastUtils.showToast(mActivity, mActivity.getString(R.string.network_connection_exception));
            }
        };
        PictureDownloadUtil.downloadPictures(Constants.StoragePaths.CACHE_DIR, imgUrls, listener);
        // Shown after the downloads have been queued, so callbacks may arrive before show().
        dialog.setMessage("请稍后")
                .show();
        // The dialog parameter shadows the outer dialog; on dismiss it cancels the same dialog it
        // received.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.cancel();
            }
        });
    }

    public static List<String> resolveLocalPaths(List<String> imageUrls,String abusolutePath){
        String fileName;
        int index;
        List<String> picBos = new ArrayList<>();
        for(String temp : imageUrls){
            index = temp.lastIndexOf("/");
            // URLs without a slash are skipped, so the result can be shorter than the input and
            // its indexes can shift.
            if(index != -1){
                fileName = temp.substring(index + 1, temp.length());
                picBos.add(abusolutePath + fileName);
            }
        }
        return picBos;
    }

    /**
     * 显示图片详情界面
     * @param currentIndex 列表的当前位置
     * @param urls 图片地址列表
     */
    public static void showImageDetail(Activity mActivity, @Nullable View closeAt,boolean hasLongClickEvent,int currentIndex,@Nullable List<String> urls){
        // Remote URLs, a requestCode of -1 so no result is expected, and no source type or
        // intent-from type.
        openImageDetail(mActivity,closeAt,hasLongClickEvent,currentIndex,false
                ,-1,-1,null,urls,null);
    }

    public static void showImage(Activity mActivity,@Nullable View closeAt,
                                 String url, boolean hasLongClickEvent){
        showImageWithOptions(mActivity,closeAt,url,hasLongClickEvent,false,-1);
    }

    public static void showImageWithOptions(Activity mActivity,@Nullable View closeAt,
                                            String url, boolean hasLongClickEvent,
                                            boolean isLocalImage,int requestCode){
        // A single URL becomes a one-item list shown at index 0.
        List<String> temp = new ArrayList<>();
        temp.add(url);
        openImageDetail(mActivity,closeAt,hasLongClickEvent,0,isLocalImage,requestCode
                ,-1,null,temp,null);
    }

    public static void showImageListWithOptions(Activity mActivity,@Nullable View closeAt,List<String> urls,
                                                int curentIndex, boolean hasLongClickEvent, boolean isLocalImage, int requestCode){
        openImageDetail(mActivity,closeAt,hasLongClickEvent,curentIndex,isLocalImage,requestCode
                ,-1,null,urls,null);
    }


    /**
     * 显示图片详情界面
     * @param currentIndex 列表的当前位置
     * @param picBos picBos列表
     */
    public static void showPicBoDetail(Activity mActivity, @Nullable View closeAt,@Nullable List<PicBo> picBos,
                                       boolean hasLongClickEvent,int currentIndex){
        // Passes only the PicBo list, so the viewer gets IMAGE_DETAIL_VIEWS and no IMAGE_URL.
        openImageDetail(mActivity,closeAt,hasLongClickEvent,currentIndex,false,-1,
                -1,null,null,picBos);
    }

    /**
     * Central launcher that all the image helpers call; the lists left empty or null are simply
     * not written, so the viewer receives whichever list was given.
     */
    public static void openImageDetail(Activity mActivity,@Nullable View closeAt,
                                        boolean hasLongClickEvent,int currentIndex,
                                        boolean isLocalImage,int requestCode,@Nullable int intentFromType,
                                        @Nullable String sourceType,@Nullable List<String> tempList,
                                        @Nullable List<PicBo> picBos){
        Bundle bundle;
        // Stays null when no source view is given, so the activity starts with the default
        // transition.
        Bundle startOptions = null;
        // With a source view, the options bundle holds a scale-up animation from that view's
        // bounds and is passed as start options, separate from the extras below.
        if(closeAt != null){
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(closeAt, 0, 0, closeAt.getWidth(),
                    closeAt.getHeight());
            startOptions = options.toBundle();
            bundle = new Bundle();
        }else{
            bundle = new Bundle();
        }

        if(!TextUtils.isEmpty(sourceType)){
            bundle.putString("INTENT_SOURCE_TYPE",sourceType);
        }
        if(!CollectionUtils.isEmpty(tempList)){
            bundle.putSerializable("IMAGE_URL",(Serializable) tempList);
        }
        if(!CollectionUtils.isEmpty(picBos)){
            bundle.putSerializable("IMAGE_DETAIL_VIEWS", (Serializable)picBos);
        }
        // -1 is the "not set" value; only 0 or more is written.
        if(intentFromType >-1){
            bundle.putInt("INTENT_FROM_TYPE", intentFromType);
        }
        bundle.putInt("CURRENT_INDEX",currentIndex);
        bundle.putBoolean("HAS_LONG_CLICK_EVENT", hasLongClickEvent);
        bundle.putBoolean("LOCAL_IMAGE", isLocalImage);

        Intent intent = new Intent(mActivity, ImageDetailViewActivity.class);
        intent.putExtras(bundle);
        // A requestCode of -1 means no result is wanted, so any other value starts the viewer for
        // a result under that code.
        if(requestCode != -1){
            ActivityCompat.startActivityForResult(mActivity, intent, requestCode, startOptions);
        }else{
            ActivityCompat.startActivity(mActivity, intent, startOptions);
        }
    }

    public static void startActivityForResult(Activity mActivity,Class<?> clazz,int requestCode){
        Intent intent = new Intent(mActivity,clazz);
        mActivity.startActivityForResult(intent,requestCode);
    }

    /**
     * The extras are copied into the intent's own extras, so callers add keys to the bundle before
     * this call.
     */
    public static void startActivityForResult(Activity mActivity,Class<?> clazz,Bundle extras,int requestCode){
        Intent intent = new Intent(mActivity,clazz);
        intent.putExtras(extras);
        mActivity.startActivityForResult(intent,requestCode);
    }

    public static void startActivity(Activity mActivity,Class<?> clazz, Bundle extras){
        Intent intent = new Intent(mActivity, clazz);
        intent.putExtras(extras);
        mActivity.startActivity(intent);
    }

    /**
     * Builds the same intent as the four-argument startActivityForResult.
     */
    public static void startActivityForResultWithExtras(Activity mActivity, Class<?> clazz, Bundle extras, int requestCode){
        Intent intent = new Intent(mActivity, clazz);
        intent.putExtras(extras);
        mActivity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Activity mActivity, Class<?> clazz){
        Intent intent = new Intent(mActivity, clazz);
        mActivity.startActivity(intent);
    }

    /**
     * ReplayActivity gets the path under "data" and a fixed tab_message of -1.
     */
    public static void playVideo(Activity mActivity, String videoPath){
        Intent intent = new Intent(mActivity,ReplayActivity.class);
        intent.putExtra("data", videoPath);
        intent.putExtra("tab_message", -1);
        mActivity.startActivity(intent);
    }

    /**
     * Reports RESULT_OK with an intent that carries no extras.
     */
    public static void finishWithResult(Activity mActivity){
        finishWithResult(mActivity,null);
    }
    public static void finishWithResult(Activity mActivity,Bundle extras){
        Intent intent = new Intent();
        // With null extras the result intent is still sent, just empty.
        if(extras != null){
            intent.putExtras(extras);
        }
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }
    public static void startDeviceList(Activity activity, List<Device> devices,
                                       int postion,String shopName,int shopId) {
        Bundle bundle = new Bundle();
        // The device list is left out when empty; the position, fixed origin tag, shop name and
        // shop id are always written.
        if(!CollectionUtils.isEmpty(devices)) {
            bundle.putSerializable("list", (Serializable) devices);
        }
        bundle.putInt("INTENT_TAG_POS", postion);
        bundle.putString("INTENT_TAG_FROM",
                "INTENT_FROM_MINE");
        bundle.putString("INTENT_SHOP_NAME",shopName);
        bundle.putInt("INTENT_SHOP_ID", shopId);

        // Launch goes through the network check, so on mobile data it may wait on a dialog or not
        // happen at all.
        startPlaybackOnNetwork(bundle, activity);
    }

    public static void startPlaybackOnNetwork(final Bundle bundle, final Activity activity){
        // A missing WifiKey preference counts as true, so the network check is on unless turned
        // off.
        boolean wifiKey = (boolean) PreferenceHelper.getInstance(
                "TELDATRO_APP.prefs").get(activity,
                "WifiKey",true);
        // With the check turned off, playback opens on any network, even with no connection.
        if (!wifiKey) {
            startActivity(activity,TextureViewActivity.class,bundle);
        }else{
            switch (NetworkEvent.getNetworkType(activity)) {
                case WIFI:
                    startActivity(activity,TextureViewActivity.class,bundle);
                    break;
                case CMNET:
                case CMWAP:
                    // Once the user has agreed to mobile data play, the app-level flag skips the
                    // dialog for later calls.
                    if (BaseApplication.getInstance().isWapPlay()){
                    startActivity(activity,TextureViewActivity.class,bundle);
                } else {
                        final MaterialDialog dialog = new MaterialDialog(activity);
                        dialog.setCancelable(true)
                                .setTitle(R.string.network_connection_tips)
                                .setMessage(R.string.non_wifi_network_continue_play)
                                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton(R.string.commit, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Setting the flag before launching makes later playback
                                        // starts on mobile data open with no prompt.
                                        BaseApplication.getInstance().setWapPlay(true);
                                        startActivity(activity,TextureViewActivity.class,bundle);
                                    }
                                })
                                .show();
                }
                break;
                // Any other network type launches nothing and shows nothing.
                default:
                    break;
        }
        }
    }
}
