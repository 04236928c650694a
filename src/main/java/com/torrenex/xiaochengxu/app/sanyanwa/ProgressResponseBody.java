/*
 * Wraps an OkHttp response body so that every read of its data posts a ProgressModel to the main
 * thread, where ProgressListener.onProgress receives it. Type and length pass straight through to
 * the wrapped body. source() lazily builds one buffered source over a counting ForwardingSource.
 * Progress therefore advances only as the caller consumes the body, and the last report, from the
 * read that returns -1, carries done set to true.
 */
package com.torrenex.xiaochengxu.app.sanyanwa;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public class ProgressResponseBody extends ResponseBody {

    public static final String TAG = "ProgressResponseBody";
    public static final int MSG_PROGRESS = 0X1;
    private ResponseBody responseBody;
    private ProgressListener listener;
    private BufferedSource bufferedSource;

    private Handler handler;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
        if (handler == null) {
            handler = new ProgressHandler();
        }
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached so that repeated calls share one counter and one buffer rather than wrapping the
        // source again.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read of -1 marks the end and adds nothing, so reads of 8192, 8192 and 1000
                // bytes then -1 report 8192, 16384 and 17384, then 17384 with done true. The total
                // comes from contentLength(), which can be -1 when the length is unknown.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                //单独设置进度
                Message message = Message.obtain();
                message.what = MSG_PROGRESS;
                message.obj = new ProgressModel(totalBytesRead, contentLength(), bytesRead == -1);
                handler.sendMessage(message);
                return bytesRead;
            }
        };
    }

    class ProgressHandler extends Handler {
        public ProgressHandler() {
            // Bound to the main looper, so the listener always runs on the main thread even though
            // reads happen on OkHttp's thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    ProgressModel progressModel = (ProgressModel) msg.obj;
                    if (listener != null) {
                        listener.onProgress(progressModel.getBytesRead(), progressModel.getTotalBytes(), progressModel.isDone());
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
