package com.torrenex.xiaochengxu.app.sanyanwa;

import a.ae;
import a.w;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import b.e;
import b.i;
import b.p;
import b.x;

import java.io.IOException;

public class ProgressResponseBody extends ae {

    public static final String TAG = "com.torrenex.xiaochengxu.app.sanyanwa.c";
    public static final int MSG_PROGRESS = 0X1;
    private ae responseBody;
    private ProgressListener listener;
    private e bufferedSource;

    private Handler handler;

    public ProgressResponseBody(ae responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
        if (handler == null) {
            handler = new ProgressHandler();
        }
    }

    @Override
    public w contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public e source() {
        if (bufferedSource == null) {
            bufferedSource = p.a(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private x wrapSource(x source) {
        return new i(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(b.c_2 sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                //单独设置进度
                Message message = Message.obtain();
                message.what = MSG_PROGRESS;
                ProgressModel progressModel = new ProgressModel(totalBytesRead, contentLength(), totalBytesRead == contentLength());
                message.obj = progressModel;
                handler.sendMessage(message);
                return bytesRead;
            }
        };
    }

    class ProgressHandler extends Handler {
        public ProgressHandler() {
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
