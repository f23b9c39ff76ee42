/*
 * Wraps another RequestBody, passing its type and length through, and counts bytes as they pass
 * through a ForwardingSink so the listener sees a running total.
 */
package com.oblaria.okhttplib.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 功能：包装请求体，写出时报告已写出的字节数
 */
public class ProgressRequestBody extends RequestBody {

    /**
     * 写出进度的监听，在发送请求的线程上调用
     */
    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength, boolean done);
    }

    private final RequestBody requestBody;
    private final ProgressListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Length is read once; done is true only when the total equals it, so a body of unknown
        // length (-1) never reports done. Example: 2048 bytes written as 1024 + 1024 give (1024,
        // 2048, false) then (2048, 2048, true).
        final long contentLength = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            long bytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                if (progressListener != null) {
                    progressListener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }
        });
        requestBody.writeTo(progressSink);
        // Needed because Okio.buffer holds written bytes; only the flush pushes the last of them
        // to the sink and into the count.
        progressSink.flush();
    }
}
