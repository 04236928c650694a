/*
 * Receives download progress as bytes read so far, total bytes and a done flag.
 */
package com.torrenex.xiaochengxu.app.sanyanwa;

public interface ProgressListener {
    /**
     * @param bytesRead 已经下载或者上传字节数
     * @param totalBytes 总字节数
     * @param done 是否结束
     */
    void onProgress(long bytesRead, long totalBytes, boolean done);
}
