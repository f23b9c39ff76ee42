package cn.oblaria.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.oblaria.gallery.model.GalleryImage;

/**
 * 选图入口：从系统相册(MediaStore)选图、拍照、裁剪，结果在主线程交给ResultCallback。
 * 使用前先用init传入CoreConfig。同一时间只处理一个请求，新的请求替换未完成的请求。
 */
public class GalleryPicker {

    /**
     * 选图的结果
     */
    public interface ResultCallback {

        /**
         * @param requestCode 打开时传入的请求码
         * @param isOriginal  用户选择了"原图"
         * @param resultList  选中、拍摄或裁剪后的图片
         */
        void onHandlerSuccess(int requestCode, boolean isOriginal, List<GalleryImage> resultList);

        void onHandlerFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig coreConfig;
    private static FunctionConfig functionConfig;
    private static boolean singleSelect;
    private static int currentRequestCode;
    private static ResultCallback currentCallback;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    static CoreConfig getCoreConfig() {
        return coreConfig;
    }

    static FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    //本次最多选几张
    static int getMaxSize() {
        if (singleSelect || functionConfig == null) {
            return 1;
        }
        return Math.max(functionConfig.getMaxSize(), 1);
    }

    /**
     * 按init时的FunctionConfig选一张图
     */
    public static void openGallerySingle(int requestCode, ResultCallback callback) {
        open(requestCode, coreConfig != null ? coreConfig.getFunctionConfig() : null, true, callback,
                GalleryPickerActivity.MODE_PICK);
    }

    /**
     * 按config选图，最多config.getMaxSize()张
     */
    public static void openGalleryMulti(int requestCode, FunctionConfig config, ResultCallback callback) {
        open(requestCode, config, false, callback, GalleryPickerActivity.MODE_PICK);
    }

    /**
     * 拍一张照片，保存在CoreConfig的拍照目录
     */
    public static void openCamera(int requestCode, ResultCallback callback) {
        open(requestCode, coreConfig != null ? coreConfig.getFunctionConfig() : null, true, callback,
                GalleryPickerActivity.MODE_CAMERA);
    }

    /**
     * 裁剪图片，结果保存在CoreConfig的裁剪目录
     */
    public static void openCrop(int requestCode, String photoPath, ResultCallback callback) {
        File folder = coreConfig != null ? coreConfig.getEditPhotoCacheFolder() : null;
        String name = "crop_" + System.currentTimeMillis() + ".jpg";
        openCrop(requestCode, photoPath, folder != null ? new File(folder, name).getPath() : null, callback);
    }

    /**
     * 按init时FunctionConfig的裁剪尺寸从图片中间裁剪，结果保存到outputPath
     */
    public static void openCrop(final int requestCode, final String photoPath, final String outputPath,
                                final ResultCallback callback) {
        if (coreConfig == null || outputPath == null) {
            callback.onHandlerFailure(requestCode, "gallery is not initialized");
            return;
        }
        final FunctionConfig config = coreConfig.getFunctionConfig();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GalleryImage image = ImageCropper.crop(photoPath, outputPath, config);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (image == null) {
                            callback.onHandlerFailure(requestCode, "crop failed");
                        } else {
                            List<GalleryImage> list = new ArrayList<>();
                            list.add(image);
                            callback.onHandlerSuccess(requestCode, false, list);
                        }
                    }
                });
            }
        }).start();
    }

    private static void open(int requestCode, FunctionConfig config, boolean single, ResultCallback callback,
                             String mode) {
        if (coreConfig == null) {
            callback.onHandlerFailure(requestCode, "gallery is not initialized");
            return;
        }
        functionConfig = config;
        singleSelect = single;
        currentRequestCode = requestCode;
        currentCallback = callback;
        Context context = coreConfig.getContext();
        Intent intent = new Intent(context, GalleryPickerActivity.class);
        intent.putExtra(GalleryPickerActivity.EXTRA_MODE, mode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void deliverSuccess(boolean isOriginal, List<GalleryImage> resultList) {
        ResultCallback callback = currentCallback;
        currentCallback = null;
        if (callback != null) {
            callback.onHandlerSuccess(currentRequestCode, isOriginal, resultList);
        }
    }

    static void deliverFailure(String errorMsg) {
        ResultCallback callback = currentCallback;
        currentCallback = null;
        if (callback != null) {
            callback.onHandlerFailure(currentRequestCode, errorMsg);
        }
    }
}
