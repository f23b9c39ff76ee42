/*
 * Shows one image from a URL in a zoomable PhotoView and lets the user save it to the camera
 * folder. onCreate reads the URL extra before super.onCreate. initData then starts loadImage, or
 * shows the empty state when there is no URL, and the StateView retry button runs loadImage again
 * after a failure. The save button stays hidden until a bitmap has loaded, and a click stores that
 * bitmap as a PNG.
 */
package com.dallalix.teldatro.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.photoview.PhotoView;
import com.teldatro.framework.util.BitmapSaver;
import com.teldatro.framework.util.ToastUtils;

public class ProblemPicShowActivity extends ToolbarActivity {

    public static final String EXTRA_IMAGE_URL = "INTENT_IMAGE_URL";

    private static final String TAG = ProblemPicShowActivity.class.getSimpleName();

    private String imageUrl;

    @ViewInject(R.id.pro_pic_stateview)
    private StateView stateView;

    @ViewInject(R.id.pro_pic)
    private PhotoView photoView;

    @ViewInject(R.id.pro_pic_save)
    private ImageView saveButton;

    /**
     * Last loaded bitmap; null until a load succeeds, and the save click does nothing while it is
     * null.
     */
    private Bitmap bitmap = null;

    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean shouldShowCustomTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_problem_pic_show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // Read before super.onCreate so the URL is set before initData checks it.
            imageUrl = extra.getString(EXTRA_IMAGE_URL);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onHandleMessage(Message message) {

    }

    @Override
    protected void initView() {
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadImage();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks within 600 ms of the previous one are ignored, so a double tap saves
                // once; the confirmation toast follows the saveBitmap call.
                if (!ToastUtils.isFastDoubleClick(600) && bitmap != null) {
                    BitmapSaver.saveBitmap(ProblemPicShowActivity.this, BitmapSaver.createFileName("png"), Constants.StoragePaths.CAMERA_DIR, bitmap);
                    ToastUtils.showToast(ProblemPicShowActivity.this, getString(R.string.picture_saved_to_album));
                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.title_image_detail);
        // Hidden until a load succeeds, so there is nothing to save before then.
        saveButton.setVisibility(View.GONE);
        if (this.imageUrl != null && !TextUtils.isEmpty(this.imageUrl)) {
            loadImage();
        } else {
            stateView.showEmpty();
        }
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    private void loadImage() {
        // Each attempt shows the loading state; success shows the content and the save button, and
        // failure shows retry, which calls this method again.
        stateView.showLoading();
        ImageLoader.loadImageWithCallback(this, imageUrl, photoView, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                stateView.showContent();
                saveButton.setVisibility(View.VISIBLE);
                ProblemPicShowActivity.this.bitmap = bitmap;
                configurePhotoView();
            }

            @Override
            public void onLoadFailed() {
                stateView.showRetry();
            }
        });
    }


    /**
     * Allows zoom from 1 to 3.5 and resets to 1 for the newly loaded image.
     */
    private void configurePhotoView() {

        photoView.setMinimumScale(1.0f);
        photoView.setMaximumScale(3.5f);
        photoView.setScale(1.0f);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
