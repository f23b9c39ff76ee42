// Stand-in for the old Tencent IM SDK (not served on Maven Central): an element of a message carrying the app's own bytes.
package com.tencent;

public class TIMCustomElem extends TIMElem {

    private byte[] data;
    private String desc;

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
