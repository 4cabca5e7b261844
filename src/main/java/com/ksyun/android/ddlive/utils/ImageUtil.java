package com.ksyun.android.ddlive.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photo helpers for uploads: crop, compress or write to JPEG, decode, and find a picked image's
 * file.
 */
public class ImageUtil {

    /**
     * Longest side of a compressed upload, in pixels.
     */
    private static final int MAX_SIDE = 1280;

    public static void compressImage(String sourceFile, String outputFile, int quality) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This reads only the size, not the pixels, to choose the sample size.
        BitmapFactory.decodeFile(sourceFile, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles until the longest side fits 1280 px. A 4000x3000 photo gets 4
        // and decodes to 1000x750. An unreadable file leaves it at 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(sourceFile, options);
        // A null bitmap means the file couldn't be decoded, and it is reported as an IOException.
        if (bitmap == null) {
            throw new IOException("not an image: " + sourceFile);
        }
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            // Quality runs 0..100, as Bitmap.compress expects. An existing output file is
            // overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    /**
     * The system cropper's request for a square picture of outputX by outputY pixels, handed back
     * as a bitmap in the result's "data" extra.
     */
    public static Intent cropIntent(Uri uri, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        return intent;
    }

    public static void saveJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    public static Bitmap getBitmap(String path) {
        // The image is decoded at full size. The result is null when the file can't be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * @return the file path behind a file or media-store URI, or null when it has none
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A URI without a scheme is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // This reads the DATA column of the first row. No row, or no such column, ends in
            // null.
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the column is absent.
                    if (index > -1) {
                        return cursor.getString(index);
                    }
                }
            }
        }
        return null;
    }
}
