/*
 * Lets the user crop the image whose URI arrives as the intent data, then hands back the crop as a
 * JPEG file URI. onCreate reads the "type" extra, which picks one of two ClipViewLayout views.
 * onResume shows that view, hides the other and loads the image into it. The OK button runs
 * clipAndSave, which crops from the same view, writes the bitmap into the cache directory and
 * finishes with RESULT_OK and the file URI as data. Back and cancel finish without setting a
 * result.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.ClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ClipImageActivity extends AppCompatActivity
        implements View.OnClickListener {
    private static final String TAG = "ClipImageActivity";

    private ClipViewLayout clipViewLayout1;
    private ClipViewLayout clipViewLayout2;
    private ImageView backButton;
    private TextView cancelButton;
    private TextView okButton;
    private int imageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        // Falls back to 1 when the caller passes no "type" extra; any value other than 1 selects
        // the second view.
        imageType = getIntent().getIntExtra("type",1);
        initViews();
    }

    public void initViews() {
        clipViewLayout1 = (ClipViewLayout) findViewById(R.id.clipViewLayout1);
        clipViewLayout2 = (ClipViewLayout) findViewById(R.id.clipViewLayout2);
        backButton = (ImageView) findViewById(R.id.iv_back);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        okButton = (TextView) findViewById(R.id.bt_ok);


        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the image is loaded into the chosen view again each time the
        // activity returns to the foreground.
        Log.i(TAG, "image uri: " + getIntent().getData());
        if(imageType == 1){
            clipViewLayout1.setVisibility(View.VISIBLE);
            clipViewLayout2.setVisibility(View.GONE);
            clipViewLayout1.setImageSrc(getIntent().getData());
        }else {
            clipViewLayout2.setVisibility(View.VISIBLE);
            clipViewLayout1.setVisibility(View.GONE);
            clipViewLayout2.setImageSrc(getIntent().getData());
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.bt_ok:
                clipAndSave();
                break;
        }
    }

    private void clipAndSave() {
        Bitmap zoomedCropBitmap;
        if(imageType == 1){
            zoomedCropBitmap = clipViewLayout1.clip();
        }else {
            zoomedCropBitmap = clipViewLayout2.clip();
        }

        if (zoomedCropBitmap == null) {
            Log.e("android", "zoomedCropBitmap == null");
            return;
        }
        // The current time in milliseconds goes into the file name, so each crop gets its own file
        // in the cache directory.
        final Uri mSaveUri = Uri.fromFile(new File(getCacheDir(),
                "cropped_" + System.currentTimeMillis() + ".jpg"));
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            boolean saved = false;
            try {
                outputStream = getContentResolver().openOutputStream(mSaveUri);
                if (outputStream != null) {
                    // Quality 90; if compress returns false, saved stays false and the early
                    // return below applies.
                    saved = zoomedCropBitmap.compress(
                            Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException ex) {
                Log.e("android", "Cannot open file: " + mSaveUri, ex);
            } finally {
                // Closing in finally releases the stream whether compress succeeded or
                // openOutputStream threw.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


            // A failed save leaves the activity open and sets no result.
            if (!saved) {
                return;
            }

            // The caller reads the cropped image location from the result intent's data.
            Intent intent = new Intent();
            intent.setData(mSaveUri);
            setResult(RESULT_OK, intent);
            finish();

        }
    }

}
