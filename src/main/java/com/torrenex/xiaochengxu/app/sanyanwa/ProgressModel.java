/*
 * Carries one progress report, bytes read, total bytes and done, and implements Parcelable so it
 * can cross Parcel boundaries. The write and read sides must agree on field order, and CREATOR
 * rebuilds instances through the Parcel constructor.
 */
package com.torrenex.xiaochengxu.app.sanyanwa;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgressModel implements Parcelable {
    private long bytesRead;
    private long totalBytes;
    private boolean done = false;

    public ProgressModel(long bytesRead, long totalBytes, boolean done) {
        this.bytesRead = bytesRead;
        this.totalBytes = totalBytes;
        this.done = done;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public void setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as long, long, then one byte for done (1 for true, 0 for false), and the Parcel
        // constructor must read back in exactly this order.
        dest.writeLong(this.bytesRead);
        dest.writeLong(this.totalBytes);
        dest.writeByte(this.done ? (byte) 1 : (byte) 0);
    }

    /**
     * Any nonzero byte reads back as done, mirroring the 1 or 0 written above.
     */
    protected ProgressModel(Parcel in) {
        this.bytesRead = in.readLong();
        this.totalBytes = in.readLong();
        this.done = in.readByte() != 0;
    }

    public static final Creator<ProgressModel> CREATOR = new Creator<ProgressModel>() {
        @Override
        public ProgressModel createFromParcel(Parcel source) {
            return new ProgressModel(source);
        }

        @Override
        public ProgressModel[] newArray(int size) {
            return new ProgressModel[size];
        }
    };
}
