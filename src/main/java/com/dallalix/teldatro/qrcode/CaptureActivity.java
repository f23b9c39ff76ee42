package com.dallalix.teldatro.qrcode;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.activity.DeviceEnterModeActivity;
import com.dallalix.teldatro.ui.activity.ManualRegisterActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;

import java.io.IOException;

/**
 * Scans a QR code with the camera. Started from a web page (SCAN_INTENT_TAG_TO
 * INTENT_FROM_WEB_VIEW) it returns the text as result extra INTENT_FROM_WEB_VIEW. Otherwise the
 * code is a camera's device code: it goes on to DeviceEnterModeActivity (INTENT_TAG_MAC with the
 * starter's SCAN_INTENT_TAG_TO and INTENT_ROOT_ID_TAG), or is typed in by hand instead.
 */
public class CaptureActivity extends ToolbarActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String FROM_WEB_VIEW = "INTENT_FROM_WEB_VIEW";

    private SurfaceView previewView;
    private Camera camera;
    private MultiFormatReader reader = new MultiFormatReader();
    private boolean decoding = false;
    private boolean done = false;
    private String scanTarget;

    @Override
    protected int initRefreshLayout() {
        return R.layout.activity_capture;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        previewView.getHolder().addCallback(this);
        findViewById(R.id.capture_manual).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(R.string.title_device_register);
        scanTarget = getIntent().getStringExtra("SCAN_INTENT_TAG_TO");
        // A web page only wants the text back, so typing it in is not offered.
        findViewById(R.id.capture_manual).setVisibility(FROM_WEB_VIEW.equals(scanTarget) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.capture_manual) {
            Bundle extras = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            openActivityWithExtrasAndFinish(ManualRegisterActivity.class, extras);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Each preview frame is decoded until one holds a code; frames coming meanwhile are skipped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (decoding || done || cam == null) {
            return;
        }
        decoding = true;
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            done = true;
            onScanned(result.getText());
        } catch (ReaderException e) {
            // No code in this frame.
        } finally {
            reader.reset();
            decoding = false;
        }
    }

    private void onScanned(String text) {
        releaseCamera();
        if (FROM_WEB_VIEW.equals(scanTarget)) {
            Intent data = new Intent();
            data.putExtra(FROM_WEB_VIEW, text);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_TAG_MAC", text);
        bundle.putString("SCAN_INTENT_TAG_TO", scanTarget);
        bundle.putString("INTENT_ROOT_ID_TAG", getIntent().getStringExtra("INTENT_ROOT_ID_TAG"));
        openActivityWithExtrasAndFinish(DeviceEnterModeActivity.class, bundle);
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }
}
