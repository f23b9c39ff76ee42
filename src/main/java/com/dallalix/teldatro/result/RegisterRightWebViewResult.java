package com.dallalix.teldatro.result;

import java.io.Serializable;

/**
 * The right button a web page asks for: its text and the script method it calls.
 */
public class RegisterRightWebViewResult implements Serializable {

    private String text;

    private String method;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
