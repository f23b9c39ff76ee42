/*
 * Lets the user clip a local image to a fixed aspect ratio, rotate it and write the clipped result
 * to a path chosen by the caller. The caller passes the source path, destination path and ratio in
 * intent extras. onCreate stores them; initToolbar builds a ClipImageView with that ratio inside
 * the container and loads the image into it. The header's right button saves by compressing on a
 * background AsyncTask behind a progress dialog, then finishes with RESULT_OK and no data, so the
 * caller reads the file from the destination it supplied.
 */
package com.dallalix.teldatro.ui.picker;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.ui.base.BaseFragmentActivity;
import com.dallalix.teldatro.widgets.HeaderLayout;
import com.dallalix.teldatro.widgets.OperateDialog;
import com.teldatro.framework.clip.ClipImageView;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.BitmapSaver;
import com.umeng.analytics.MobclickAgent;

public class ImageClipActivity extends BaseFragmentActivity {

    private static final String TAG = ImageClipActivity.class.getSimpleName();

    /**
     * These key strings match ImageCropActivity's, so one set of extras can start either screen.
     */
    public static final String EXTRA_IMAGE_PATH = "KEY_IMAGE_PATH";
    public static final String EXTRA_SAVED_IMAGE_PATH = "KEY_SAVED_IMAGE_PATH";
    public static final String EXTRA_ASPECT_RATIO_X = "ASPECT_RATIO_X";
    public static final String EXTRA_ASPECT_RATIO_Y = "ASPECT_RATIO_Y";

    @ViewInject(R.id.image_clip_container)
    private FrameLayout imageContainer;

    @ViewInject(R.id.image_clip_rotate)
    private ImageButton rotateButton;

    private ClipImageView clipView;

    private String imagePath = null;
    private String savedImagePath = null;

    /**
     * 4:3 is kept only when the intent has no extras at all; a bundle without the ratio keys makes
     * getInt return 0 for both.
     */
    private int aspectRatioX = 4;
    private int aspectRatioY = 3;

    /**
     * Created on each save and set back to null once it has been dismissed.
     */
    private OperateDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Extras are stored before super.onCreate, so the fields already hold the caller's values
        // when the base class continues creation.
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

        headerLayout.initLeftIbRightStyle(R.drawable.back_selector, getString(R.string.btn_sure), getString(R.string.title_image_crop));
        headerLayout.setOnHeaderClickListener(new HeaderLayout.onHeaderClickListener() {
            @Override
            public void onTitleClick() {

            }

            @Override
            public void onRightImgBtnClick() {

            }

            @Override
            public void onRightButtonClick() {
                // The right button saves and closes, while the left image button closes without
                // setting a result.
                saveClippedImage();
            }

            @Override
            public void onLeftImgBtnClick() {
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

        setContentView(R.layout.activity_image_clip);
    }

    @Override
    protected void initListeners() {

        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap turns the image by a further -90 degrees.
                clipView.rotateImage(-90);
            }
        });
    }

    @Override
    protected void initToolbar() {

        // The ratio fields must be set by this point, because they are passed to the view at
        // construction.
        clipView = new ClipImageView(this, aspectRatioX, aspectRatioY);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageContainer.addView(clipView, lp);

        ImageLoader.loadBitmap(this, "file://" + imagePath, new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    clipView.setImageBitmap(bitmap);
                }
            }
        });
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

    private void saveClippedImage() {
        Bitmap clippedBitmap = clipView.getClippedBitmap();
        // With no clip, nothing is saved, no dialog appears and the activity stays open.
        if (clippedBitmap == null) {
            return;
        }
        new AsyncTask<Bitmap, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // Runs on the main thread before the background save, so the dialog is visible
                // while the bitmap is compressed.
                progressDialog = new OperateDialog(ImageClipActivity.this, getString(R.string.clipping));
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Bitmap... params) {
                // Never null: saveClippedImage does not start the task without a clipped bitmap.
                BitmapSaver.saveBitmap(savedImagePath, params[0], 75);
                return null;
            }

            @Override
            protected void onCancelled() {
                // Cancelling only dismisses the dialog; the activity stays open and no result is
                // set.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onSaveFinished(aVoid);
            }

            protected void onSaveFinished(Void result) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
                // RESULT_OK carries no intent data; the saved image is found at savedImagePath.
                setResult(RESULT_OK);
                finish();
            }
        }.execute(clippedBitmap);
    }

}
