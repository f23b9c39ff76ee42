// Stand-in for the old Tencent IM SDK (not served on Maven Central): a text element of a message.
package com.tencent;

public class TIMTextElem extends TIMElem {

    private String text = "";

    public TIMTextElem() {
        type = TIMElemType.Text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
