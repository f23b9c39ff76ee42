/*
 * Shows the camera preview on a full-screen SurfaceView, reads one code from it, routes the text
 * by the caller's extras and closes. The surface callbacks drive the flow: surfaceCreated stores
 * the holder and opens the camera at once or after the camera permission is granted, and
 * openCamera attaches the preview and the frame callback. onPreviewFrame decodes frames until one
 * succeeds, then calls onScanned. The holder, the camera and the scanned flag are shared by these
 * callbacks, and surfaceDestroyed releases the camera and clears the holder.
 */
package com.dallalix.teldatro.qrcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dallalix.teldatro.ui.activity.DeviceEnterModeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Scans a QR code with the camera. For a web page (SCAN_INTENT_TAG_TO "INTENT_FROM_WEB_VIEW") the
 * text goes back as a result under "INTENT_FROM_WEB_VIEW"; otherwise it is a device's MAC
 * address, and the device registration continues in DeviceEnterModeActivity.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_CAMERA = 66;

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; null means there is no surface to
     * preview on.
     */
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Frames keep arriving until the camera is released, so this flag makes the first decoded code
     * the only one handled.
     */
    private boolean scanned = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty result array counts as denied; a surface destroyed while the dialog was up
            // also finishes the activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && surfaceHolder != null) {
                openCamera();
            } else {
                finish();
            }
        }
    }

    private void openCamera() {
        try {
            // Opening throws a RuntimeException when the camera is busy or unavailable; the catch
            // below then finishes the activity.
            camera = Camera.open();
            // Turns only the shown preview by 90 degrees for portrait; the frames given to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (camera != null) {
            // The frame callback is removed first so no frame reaches this activity once the
            // camera is stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Decodes each preview frame (YUV, luminance first) until one holds a code.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (scanned) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The source covers the whole frame from corner (0, 0); for a 640x480 preview it reads the
        // first 307200 bytes, one luminance byte per pixel.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // Set before onScanned so frames arriving while the next screen starts are skipped.
            scanned = true;
            onScanned(result.getText());
        } catch (NotFoundException e) {
            // no code in this frame
        } finally {
            // Runs after both a hit and a miss, so every frame starts from a fresh reader state.
            reader.reset();
        }
    }

    private void onScanned(String text) {
        Bundle extras = getIntent().getExtras();
        // With no extras the target is null, which takes the device branch below.
        String target = extras == null ? null : extras.getString("SCAN_INTENT_TAG_TO");
        if ("INTENT_FROM_WEB_VIEW".equals(target)) {
            Intent data = new Intent();
            data.putExtra("INTENT_FROM_WEB_VIEW", text);
            setResult(RESULT_OK, data);
        } else {
            Intent intent = new Intent(this, DeviceEnterModeActivity.class);
            intent.putExtra("INTENT_TAG_MAC", text);
            intent.putExtra("SCAN_INTENT_TAG_TO", target);
            intent.putExtra("INTENT_ROOT_ID_TAG", extras == null ? null : extras.getString("INTENT_ROOT_ID_TAG"));
            startActivity(intent);
        }
        finish();
    }
}
