/*
 * Serializable holder with one getter and setter per field; nothing validates the values, so path
 * stays null and width and height stay 0 until set.
 */
package cn.oblaria.gallery.model;

import java.io.Serializable;

/**
 * 选中或拍摄的一张图片：文件路径和像素尺寸
 */
public class GalleryImage implements Serializable {

    private String path;
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
