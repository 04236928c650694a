/*
 * Turns a picture uri into a File, a decoded Bitmap and an EXIF rotation. The degree that
 * readPictureDegree returns for a file path can be handed to rotateBitmap to turn the bitmap
 * upright. Failures give 0 for the rotation but an IOException for decoding.
 */
package com.torrenex.xiaochengxu.app.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a picture that the gallery picker returned.
 */
public class PhotoUtils {

    /**
     * The file behind a file: or a gallery content: uri.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        // Only content: uris are queried for their DATA column; other schemes go straight to the
        // path fallback.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // A null cursor or an empty result also falls through to uri.getPath().
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return new File(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // For a file: uri this is the file's own path.
        return new File(uri.getPath());
    }

    /**
     * Reads the whole stream into one full-size bitmap, with no downsampling.
     */
    public static Bitmap decodeBitmapFromUri(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // BitmapFactory returns null for data it cannot decode; this is reported as an
            // IOException.
            if (bitmap == null) {
                throw new IOException("not a picture: " + uri);
            }
            return bitmap;
        } finally {
            // The stream is closed whether decoding succeeds or throws.
            in.close();
        }
    }

    /**
     * The rotation recorded in the picture's EXIF data: 0, 90, 180 or 270.
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations fall to default and count as 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file counts as unrotated rather than failing.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // A degree of 0 returns the same instance; any other degree gives a new bitmap, and the
        // original is left for the caller to recycle.
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotating by 90 or 270 swaps the width and height; filtering smooths the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
