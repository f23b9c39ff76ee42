/*
 * Holds the file path of one picture; being Serializable, it can be written out together with that
 * path.
 */
package com.teldatro.framework.picker;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String imagePath;

    public ImageItem(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
