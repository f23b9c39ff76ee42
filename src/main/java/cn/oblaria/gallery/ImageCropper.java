package cn.oblaria.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.oblaria.gallery.model.GalleryImage;

/**
 * 从图片中间裁出FunctionConfig给出的比例(正方形或裁剪宽高)，缩放到裁剪宽高后保存为JPEG。
 * 没有给出比例时按原图保存。
 */
class ImageCropper {

    /**
     * @return 裁剪后的图片，失败时为null
     */
    static GalleryImage crop(String photoPath, String outputPath, FunctionConfig config) {
        Bitmap source = BitmapFactory.decodeFile(photoPath);
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int targetWidth = config != null ? config.getCropWidth() : 0;
        int targetHeight = config != null ? config.getCropHeight() : 0;
        if (config != null && config.isCropSquare()) {
            int side = targetWidth > 0 ? targetWidth : Math.min(width, height);
            targetWidth = side;
            targetHeight = side;
        }
        Bitmap result = source;
        if (targetWidth > 0 && targetHeight > 0) {
            // 保持裁剪宽高的比例，尽量多保留原图
            Rect area;
            if ((long) width * targetHeight > (long) height * targetWidth) {
                int areaWidth = (int) ((long) height * targetWidth / targetHeight);
                area = new Rect((width - areaWidth) / 2, 0, (width + areaWidth) / 2, height);
            } else {
                int areaHeight = (int) ((long) width * targetHeight / targetWidth);
                area = new Rect(0, (height - areaHeight) / 2, width, (height + areaHeight) / 2);
            }
            Bitmap cropped = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height());
            result = Bitmap.createScaledBitmap(cropped, targetWidth, targetHeight, true);
        }
        File output = new File(outputPath);
        if (output.getParentFile() != null) {
            output.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(output);
            if (!result.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        GalleryImage image = new GalleryImage();
        image.setPath(output.getPath());
        image.setWidth(result.getWidth());
        image.setHeight(result.getHeight());
        return image;
    }
}
