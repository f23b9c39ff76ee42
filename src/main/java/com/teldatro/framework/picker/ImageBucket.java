package com.teldatro.framework.picker;

import java.util.ArrayList;

/**
 * 一个相册: its name and its pictures, newest first.
 */
public class ImageBucket {

    public String bucketName;
    public ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
}
