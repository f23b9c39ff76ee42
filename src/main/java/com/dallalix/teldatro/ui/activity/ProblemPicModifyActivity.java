/*
 * Lets the user mark up one loaded picture with either freehand paths or circles, then saves the
 * combined picture or asks for the picture to be deleted. Intent extras read in onCreate set the
 * image URL, its list position, a caller flag and whether deletion is offered. initData loads the
 * bitmap, and refreshOverlayLayout sizes both mark layers to the rectangle the picture fills
 * inside the PhotoView. Saving runs an AsyncTask that builds the composite with createResultBitmap
 * and writes it to savePath. The task and the delete button report through the handler as MSG_
 * codes handled in onHandleMessage, which posts an ImageOperation on EventBus before finishing.
 */
package com.dallalix.teldatro.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.drawer.ShapeCircleView;
import com.dallalix.teldatro.drawer.TuyaView;
import com.dallalix.teldatro.event.ImageOperation;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.photoview.PhotoView;
import com.teldatro.framework.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProblemPicModifyActivity extends BaseActivity {

    /**
     * Message codes that saveImage and the delete button post to the handler, and that
     * onHandleMessage switches on.
     */
    private static final int MSG_SAVE_START = 0x50001;

    private static final int MSG_SAVE_SUCCESS = 0x50002;

    private static final int MSG_SAVE_FAILED = 0x50003;

    private static final int MSG_SDCARD_UNAVAILABLE = 0x50004;

    private static final int MSG_DELETE = 0x50005;

    /**
     * Values of drawMode, which picks the layer that undo, redo and createResultBitmap act on.
     */
    private static final int DRAW_MODE_PATH = 0;

    private static final int DRAW_MODE_CIRCLE = 1;

    /**
     * Intent extra keys read in onCreate for the image URL, its position, the caller flag and the
     * delete switch.
     */
    public static final String EXTRA_IMAGE_URL = "INTENT_IMAGE_URL";

    public static final String EXTRA_IMAGE_POS = "INTENT_IMAGE_POS";

    public static final String EXTRA_FLAG = "INTENT_FLAG";

    public static final String EXTRA_ENABLE_DELETE = "INTENT_ENABLE_DELETE";

    /**
     * Used as the page name for the MobclickAgent page start and end calls.
     */
    public final static String TAG = ProblemPicModifyActivity.class.getSimpleName();


    @ViewInject(R.id.shake_check_pic_modify_photo)
    private PhotoView photoView;

    @ViewInject(R.id.shake_check_pic_modify_radio_group)
    private RadioGroup modeRadioGroup;

    @ViewInject(R.id.shake_check_pic_modify_edit_layout)
    private LinearLayout editLayout;

    @ViewInject(R.id.shake_check_pic_modify_title)
    private TextView titleView;

    @ViewInject(R.id.shake_check_pic_modify_delete)
    private TextView deleteView;

    @ViewInject(R.id.shake_check_pic_modify_cancel)
    private ImageButton cancelButton;

    @ViewInject(R.id.shake_check_pic_modify_save)
    private ImageButton saveButton;

    @ViewInject(R.id.shake_check_pic_modify_redo_mark)
    private ImageButton redoButton;

    @ViewInject(R.id.shake_check_pic_modify_undo_mark)
    private ImageButton undoButton;

    @ViewInject(R.id.shake_check_pic_modify_tuya_view)
    private TuyaView tuyaView;

    @ViewInject(R.id.shake_check_pic_modify_circle_view)
    private ShapeCircleView circleView;

    @ViewInject(R.id.shake_check_pic_modify_tuya_layout)
    private RelativeLayout tuyaLayout;


    private String imageUrl;

    private String flag;

    /**
     * Stays -1 only when the intent has no extras at all; if extras exist without this key,
     * Bundle.getInt gives 0.
     */
    private int imagePos = -1;

    private boolean enableDelete = false;

    /**
     * Bitmap from the loader, null until a load succeeds; while null, refreshOverlayLayout only
     * clears the layers and createResultBitmap returns null.
     */
    private Bitmap sourceBitmap = null;

    /**
     * Composite built on the worker thread during a save; recycled in onDestroy.
     */
    private Bitmap resultBitmap = null;

    private RelativeLayout.LayoutParams layoutParams = null;

    /**
     * Rectangle, in PhotoView pixels, where the fitted picture is drawn; set by the layout
     * listener and used both as the overlay size and as the composite's size.
     */
    private int imageTop = 0;

    private int imageLeft = 0;

    private int imageWidth = 0;

    private int imageHeight = 0;

    /**
     * PhotoView size read during the layout pass.
     */
    private int viewWidth = 0;

    private int viewHeight = 0;

    /**
     * Pixel size of sourceBitmap, used for the aspect ratio and the scale factors.
     */
    private int bitmapWidth = 0;

    private int bitmapHeight = 0;


    private int drawMode = DRAW_MODE_PATH;

    /**
     * Set once when the activity object is created, so every save and the delete event of this
     * instance use the same file path.
     */
    private final String savePath = createSavePath();


    /**
     * Builds a file name stamped with the local time down to the second, inside the upload folder.
     */
    @SuppressLint("SimpleDateFormat")
    private String createSavePath() {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "teldatro_modify_pic_" + timeStamp + ".jpg";
        // the upload folder may not exist yet on a fresh install, and the save writes into it
        new File(Constants.StoragePaths.UPLOAD_DIR).mkdirs();
        return Constants.StoragePaths.UPLOAD_DIR + imageFileName;
    }

    /**
     * Sets the content layout after the base hook has run.
     */
    @Override
    protected void beforeInit() {
        super.beforeInit();
        setContentView(R.layout.activity_problem_pic_modify);
    }

    /**
     * Reads the extras before super.onCreate, so the fields already hold them when anything the
     * base class runs during its own onCreate uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imageUrl = extras.getString(EXTRA_IMAGE_URL);
            imagePos = extras.getInt(EXTRA_IMAGE_POS);
            flag = extras.getString(EXTRA_FLAG);
            enableDelete = extras.getBoolean(EXTRA_ENABLE_DELETE);
        }

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A save starts only after storage read and write permissions are granted; a refusal only
        // shows a toast.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndRequestPermissions(getString(R.string.access_photos_albums_r_w_permissions), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        saveImage();
                    }

                    @Override
                    public void onDenied() {
                        com.dallalix.teldatro.util.ToastUtils.showToast(ProblemPicModifyActivity.this, getString(R.string.no_permission_pictures_r_w));
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

        // Redo and undo go to the layer that drawMode selects, and leave the hidden layer's
        // history alone.
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (drawMode) {
                    case DRAW_MODE_PATH:
                        tuyaView.redo();
                        break;

                    case DRAW_MODE_CIRCLE:
                        circleView.redo();
                        break;

                    default:
                        break;

                }
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (drawMode) {
                    case DRAW_MODE_PATH:
                        tuyaView.undo();
                        break;

                    case DRAW_MODE_CIRCLE:
                        circleView.undo();
                        break;

                    default:
                        break;

                }
            }
        });


        // Switching modes shows one layer, hides the other and calls refreshOverlayLayout, which
        // clears both layers, so marks from the previous mode are lost.
        modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.shake_check_pic_modify_path_mark:
                        drawMode = DRAW_MODE_PATH;
                        titleView.setText(R.string.arbitrary_shape);
                        tuyaView.setVisibility(View.VISIBLE);
                        circleView.setVisibility(View.GONE);
                        refreshOverlayLayout();
                        break;

                    case R.id.shake_check_pic_modify_circle_mark:
                        drawMode = DRAW_MODE_CIRCLE;
                        titleView.setText(R.string.circular_mark);
                        tuyaView.setVisibility(View.GONE);
                        circleView.setVisibility(View.VISIBLE);
                        refreshOverlayLayout();
                        break;

                    default:
                        break;
                }
            }
        });

        // Checking the path button runs the listener above once to set drawMode and the title;
        // RadioGroup skips the listener when the button is already checked.
        modeRadioGroup.check(R.id.shake_check_pic_modify_path_mark);

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete goes through the handler so it is handled in onHandleMessage like the
                // save results.
                handler.sendEmptyMessage(MSG_DELETE);
            }
        });

    }

    @Override
    protected void initData() {
        // Loading starts only for a non-empty URL; without one, sourceBitmap stays null and a save
        // ends in MSG_SAVE_FAILED.
        if (this.imageUrl != null && !TextUtils.isEmpty(this.imageUrl)) {
            ImageLoader.loadImageWithCallback(this, imageUrl, photoView, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoadStart() {

                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    // A null bitmap is ignored, leaving sourceBitmap null, so createResultBitmap
                    // returns null and the save reports failure.
                    if (bitmap != null) {
                        sourceBitmap = bitmap;
                        showSourceBitmap();
                    }
                }

                @Override
                public void onLoadFailed() {

                }
            });
        }

        if (enableDelete) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
        // Edit mode is entered right away, whether or not the image has finished loading.
        enterEditMode();
    }


    /**
     * Resets zoom to 1 within the 1 to 3.5 range, so the picture sits in the fitted rectangle that
     * refreshOverlayLayout measures.
     */
    private void showSourceBitmap() {
        photoView.setMinimumScale(1.0f);
        photoView.setMaximumScale(3.5f);
        photoView.setScale(1.0f);
        photoView.setImageBitmap(sourceBitmap);

        refreshOverlayLayout();
    }

    // 清空标记并按图片显示区域重新布置标记层
    private void refreshOverlayLayout() {
        tuyaView.clear();
        circleView.clear();

        if (sourceBitmap == null) {
            return;
        }

        bitmapWidth = sourceBitmap.getWidth();
        bitmapHeight = sourceBitmap.getHeight();

        // The sizes are read in the next global layout pass, when getWidth and getHeight hold
        // laid-out values; the listener removes itself first, so each call measures once.
        ViewTreeObserver observer = photoView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                photoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewWidth = photoView.getWidth();
                viewHeight = photoView.getHeight();

                // The image is fitted to the view width and centred vertically, or fitted to the
                // view height and centred horizontally when it would be taller than the view.
                // Example: a 4000x3000 bitmap in a 1080x1920 view gives height 1080*3000/4000 =
                // 810, and top (1920-810)/2 = 555.
                int imageCalculatedHeight = viewWidth * bitmapHeight / bitmapWidth;

                if (imageCalculatedHeight <= viewHeight) {
                    imageWidth = viewWidth;
                    imageHeight = imageCalculatedHeight;
                    imageLeft = 0;
                    imageTop = (viewHeight - imageCalculatedHeight) / 2;
                } else {
                    // Tall case, for example a 1000x3000 bitmap in a 1080x1920 view:
                    // 1080*3000/1000 = 3240 > 1920, so width is 1920*1000/3000 = 640 and left is
                    // (1080-640)/2 = 220; integer division truncates.
                    imageWidth = viewHeight * bitmapWidth / bitmapHeight;
                    imageHeight = viewHeight;
                    imageLeft = (viewWidth - imageWidth) / 2;
                    imageTop = 0;
                }

                // Both layers share one LayoutParams that puts them exactly over the picture and
                // get the same size through resize, so mark coordinates start at the picture's
                // top-left corner.
                layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                layoutParams.leftMargin = imageLeft;
                layoutParams.topMargin = imageTop;

                tuyaView.setLayoutParams(layoutParams);
                tuyaView.resize(imageWidth, imageHeight);

                circleView.setLayoutParams(layoutParams);
                circleView.resize(imageWidth, imageHeight);

            }
        });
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


    /**
     * Shows the editing controls with a 200 ms slide-in, starts in path mode and turns off
     * PhotoView zoom, keeping the picture at the fitted scale the layers were sized for.
     */
    private void enterEditMode() {
        titleView.setText(R.string.arbitrary_shape);
        modeRadioGroup.check(R.id.shake_check_pic_modify_path_mark);
        YoYo.with(Techniques.SlideInUp).duration(200).playOn(editLayout);
        editLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        tuyaView.setVisibility(View.VISIBLE);
        circleView.setVisibility(View.GONE);
        photoView.setZoomable(false);

    }

    /**
     * Undoes enterEditMode: clears marks through refreshOverlayLayout, hides the controls and both
     * layers, and turns zoom back on.
     */
    private void exitEditMode() {
        titleView.setText(R.string.title_add_mark);
        refreshOverlayLayout();
        editLayout.clearAnimation();
        cancelButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        tuyaView.setVisibility(View.GONE);
        circleView.setVisibility(View.GONE);
        photoView.setZoomable(true);
        editLayout.setVisibility(View.GONE);

    }

    private void saveImage() {
        AsyncTask<Void, Void, Void> saveTask = new AsyncTask<Void, Void, Void>() {

            // Set on the worker thread once a failure message has been posted; onPostExecute reads
            // it on the main thread so that success is not posted as well.
            private volatile boolean failureReported = false;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the main thread before doInBackground, so the loading
                // dialog message is queued ahead of any result.
                handler.sendEmptyMessage(MSG_SAVE_START);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The composite is built off the main thread, and is null only when no source
                // bitmap was loaded.
                resultBitmap = createResultBitmap();
                if (resultBitmap != null) {
                    // Writing needs external storage in the mounted state; any other state ends
                    // the save with the memory card message.
                    boolean sdCardIsMounted = Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED);
                    if (!sdCardIsMounted) {
                        failureReported = true;
                        handler.sendEmptyMessage(MSG_SDCARD_UNAVAILABLE);
                    } else {
                        FileOutputStream fos = null;
                        try {
                            new File(Constants.StoragePaths.UPLOAD_DIR).mkdirs();
                            fos = new FileOutputStream(
                                    new File(savePath));
                            // A false result from compress becomes an IOException, which is caught
                            // below while fos is still open, so finally closes it and deletes the
                            // partial file.
                            if (!resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                                throw new IOException("compress failed: " + savePath);
                            }
                            fos.flush();
                            fos.close();
                            // Setting fos to null marks a complete write, since finally deletes
                            // the file only while the stream is still set.
                            fos = null;

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException ignored) {
                                }
                                new File(savePath).delete();
                            }
                        }
                    }

                } else {
                    failureReported = true;
                    handler.sendEmptyMessage(MSG_SAVE_FAILED);
                }
                // onPostExecute runs after every path, and reports only when no failure was
                // posted. MSG_SAVE_SUCCESS checks whether the file exists before treating the
                // save as done.
                return null;
            }

            //执行后
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (!failureReported) {
                    handler.sendEmptyMessage(MSG_SAVE_SUCCESS);
                }
            }
        };
        saveTask.execute();
    }

    /**
     * Scales the source down to the fitted size and draws the active layer's bitmap over it at the
     * origin, so the result is imageWidth x imageHeight, e.g. 1080x810 for a 4000x3000 source in a
     * 1080x1920 view.
     */
    private Bitmap createResultBitmap() {
        if (sourceBitmap == null) {
            return null;
        }
        // imageWidth and imageHeight must already be set by the layout listener, since
        // Bitmap.createBitmap rejects a zero width or height.
        Bitmap bmpTemp = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888); // 创建一个空白的BitMap

        Canvas canvas = new Canvas(bmpTemp);// 初始化画布绘制的图像到使用该bitmap创建的画布上

        Matrix matrix = new Matrix();
        // Separate x and y factors map the source onto the fitted size, e.g. 1080/4000 = 0.27 and
        // 810/3000 = 0.27.
        float scaleX = (float) imageWidth / bitmapWidth;
        float scaleY = (float) imageHeight / bitmapHeight;
        matrix.postScale(scaleX, scaleY);
        Bitmap scaleBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        canvas.drawBitmap(scaleBitmap, 0, 0, null);


        // Only the visible layer is drawn, matching the layer the user was marking on.
        switch (drawMode) {
            case DRAW_MODE_PATH:
                canvas.drawBitmap(tuyaView.getResultBitmap(), 0, 0, null);
                break;

            case DRAW_MODE_CIRCLE:
                canvas.drawBitmap(circleView.getResultBitmap(), 0, 0, null);
                break;

            default:
                break;

        }

        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存canvas的状态
        canvas.restore();
        return bmpTemp;
    }

    /**
     * Frees the composite's pixel memory when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {

            case MSG_SAVE_START:
                // The user can cancel the loading dialog while the save task runs.
                showCancelableLoading(getString(R.string.being_saved));
                break;

            case MSG_SAVE_SUCCESS:
                File file = new File(savePath);
                if (!file.exists()) {
                    dismissLoadingDialogs();
                    ToastUtils.showToast(this, getString(R.string.failed_to_save_pic));
                } else {

                    if (flag != null && flag.equals(SenceActivity.TAG)) {
                    }
                    // The event carries the saved file path and imagePos, and the screen closes
                    // after posting it.
                    EventBus.getDefault().post(new ImageOperation(savePath, imagePos));
                    finish();
                }
                break;

            // Reached when there was no source bitmap to build a composite from.
            case MSG_SAVE_FAILED:
                dismissLoadingDialogs();
                ToastUtils.showToast(this, getString(R.string.failed_to_save_pic));
                break;

            // Reached when external storage is not mounted; nothing is written.
            case MSG_SDCARD_UNAVAILABLE:
                dismissLoadingDialogs();
                ToastUtils.showToast(this, getString(R.string.insert_memory_card));
                break;

            case MSG_DELETE:
                // Delete posts an ImageOperation for this position with TYPE_DELETE and
                // writes no file.
                EventBus.getDefault().post(new ImageOperation(savePath, imagePos, ImageOperation.TYPE_DELETE));
                finish();
                break;


            default:
                break;
        }
    }

    /**
     * Listeners are attached in initView, so this stays empty.
     */
    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Left empty; the image load reports through the ImageLoader callback.
     */
    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }
}
