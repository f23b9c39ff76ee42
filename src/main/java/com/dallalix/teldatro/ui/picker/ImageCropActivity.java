/*
 * Lets the user crop a local image with a CropImageView held to the caller's aspect ratio, then
 * saves the crop to the caller's destination path. Extras give the source path, destination path
 * and ratio. initToolbar loads the bitmap and configures the ratio, and the header's right button
 * saves and closes with RESULT_OK. Unlike the clip screen, saving runs directly inside the click
 * handler on the main thread, with no progress dialog and no rotate control.
 */
package com.dallalix.teldatro.ui.picker;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.ui.base.BaseFragmentActivity;
import com.dallalix.teldatro.widgets.HeaderLayout;
import com.teldatro.framework.crop.CropImageView;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.BitmapSaver;
import com.umeng.analytics.MobclickAgent;

public class ImageCropActivity extends BaseFragmentActivity {

    private static final String TAG = ImageCropActivity.class.getSimpleName();

    /**
     * These key strings match ImageClipActivity's, so callers can build the same extras for either
     * screen.
     */
    public static final String EXTRA_IMAGE_PATH = "KEY_IMAGE_PATH";
    public static final String EXTRA_SAVED_IMAGE_PATH = "KEY_SAVED_IMAGE_PATH";
    public static final String EXTRA_ASPECT_RATIO_X = "ASPECT_RATIO_X";
    public static final String EXTRA_ASPECT_RATIO_Y = "ASPECT_RATIO_Y";

    @ViewInject(R.id.image_crop_image)
    private CropImageView cropView;

    private String imagePath = null;
    private String savedImagePath = null;
    /**
     * 4:3 holds only when the intent has no extras; a bundle lacking the ratio keys gives 0 for
     * each.
     */
    private int aspectRatioX = 4;
    private int aspectRatioY = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Fields are filled before super.onCreate, so they hold the caller's values from the start
        // of creation.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imagePath = bundle.getString(EXTRA_IMAGE_PATH);
            savedImagePath = bundle.getString(EXTRA_SAVED_IMAGE_PATH);
            aspectRatioX = bundle.getInt(EXTRA_ASPECT_RATIO_X);
            aspectRatioY = bundle.getInt(EXTRA_ASPECT_RATIO_Y);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {

        headerLayout.initLeftIbRightStyle(R.drawable.back_selector, getString(R.string.commit), getString(R.string.clipping_image));

        headerLayout.setOnHeaderClickListener(new HeaderLayout.onHeaderClickListener() {
            @Override
            public void onTitleClick() {

            }

            @Override
            public void onRightImgBtnClick() {

            }

            @Override
            public void onRightButtonClick() {

                // A null crop keeps the screen open and sets no result.
                Bitmap croppedBitmap =  cropView.getCroppedImage();

                if (croppedBitmap != null) {

                    // Saving happens on the main thread inside the click, before setResult and
                    // finish.
                    BitmapSaver.saveBitmap(savedImagePath, croppedBitmap);

                    setResult(RESULT_OK);
                    ImageCropActivity.this.finish();
                }
            }

            @Override
            public void onLeftImgBtnClick() {

                // Backing out finishes without setting a result.
                finish();
            }

            @Override
            public void onLeftDtClick() {

            }

            @Override
            public void onLeftButtonClick() {

            }

            @Override
            public void onDoubleClick() {

            }

            @Override
            public void onRightDtClick() {

            }

            @Override
            public void onCenterDtClick() {

            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initViews() {

        setContentView(R.layout.activity_image_crop);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initToolbar() {

        ImageLoader.loadBitmap(this, "file://" + imagePath, new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    cropView.setImageBitmap(bitmap);
                }

            }
        });

        // The ratio from the extras is passed to the view, which is then told to keep that ratio
        // fixed.
        cropView.setAspectRatio(aspectRatioX, aspectRatioY);
        cropView.setFixedAspectRatio(true);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void handleNetworkResponse(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
