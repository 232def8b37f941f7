/*
 * Wraps another OkHttp request body so that writing it reports upload progress. contentType and
 * contentLength pass straight through to the wrapped body. writeTo puts a counting sink between
 * the wrapped body and the real sink, so each chunk is forwarded before the running total reaches
 * the listener.
 */
package com.privinex.integralusermanager.network.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 包装上传的请求体，写出时通过 ProgressListener 回报已写字节数
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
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
        // Read once before writing; an unknown length of -1 means the done flag below can never
        // become true.
        long total = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            private long written = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // Done is true only when the count equals the length exactly.
                listener.onProgress(written, total, written == total);
            }
        });
        requestBody.writeTo(progressSink);
        // The count sinks receive bytes only as this buffer empties, so without flushing the last
        // chunk could stay buffered and the final callback would never fire.
        progressSink.flush();
    }
}
