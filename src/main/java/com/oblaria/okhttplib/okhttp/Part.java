/*
 * A request parameter holding either a text value or a file, never both; the unused field is null,
 * and HttpRequest skips parts whose value is null.
 */
package com.oblaria.okhttplib.okhttp;

import java.io.File;

/**
 * 功能：一个请求参数，键和文字值，或者键和要上传的文件
 */
public class Part {

    private final String key;
    private final String value;
    private final File file;

    public Part(String key, String value) {
        this.key = key;
        this.value = value;
        this.file = null;
    }

    public Part(String key, File file) {
        this.key = key;
        this.value = null;
        this.file = file;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public File getFile() {
        return file;
    }
}
