// Stand-in for the old Tencent IM SDK (not served on Maven Central): a file element of a message.
package com.tencent;

public class TIMFileElem extends TIMElem {

    private String path;
    private String fileName;

    public TIMFileElem() {
        type = TIMElemType.File;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
