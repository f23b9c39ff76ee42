// Stand-in for the old Tencent IM SDK (not served on Maven Central): a picture element of a message; the stored sizes (url list) stay empty here, as nothing is uploaded.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMImageElem extends TIMElem {

    private String path;
    private int level;
    private final List<TIMImage> imageList = new ArrayList<>();

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** 0: the original picture, 1: compressed. */
    public void setLevel(int level) {
        this.level = level;
    }

    public List<TIMImage> getImageList() {
        return imageList;
    }
}
