package cn.oblaria.gallery;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.oblaria.gallery.widget.GFImageView;

/**
 * 图片选择页加载缩略图的方式，由应用提供(CoreConfig)
 */
public interface ImageLoader {

    /**
     * @param activity        图片选择页
     * @param path            图片文件路径
     * @param imageView       显示的View
     * @param defaultDrawable 加载完成前显示的图
     * @param width           期望宽度
     * @param height          期望高度
     */
    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    //选择页关闭时调用
    void clearMemoryCache();
}
