package com.lanvaria.schoolzoneint.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller JPEG copy of a picked image for upload.
 */
public class CompressImage {

    // Longest side the copy may keep, in pixels
    private static final int MAX_SIDE = 1024;

    private Context context;

    public CompressImage(Context context) {
        this.context = context;
    }

    /**
     * Decodes the image at imagePath, halving its size until both sides fit MAX_SIDE, and writes
     * it as a quality-80 JPEG in the app's pictures folder. Returns the new file's path, or
     * imagePath itself when the file cannot be decoded as an image or the copy cannot be written.
     */
    public String compressImage(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        int inSampleSize = 1;
        while (options.outWidth / inSampleSize > MAX_SIDE || options.outHeight / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            Log.e("CompressImage", "not an image: " + imagePath);
            return imagePath;
        }

        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return imagePath;
        }
        return file.getAbsolutePath();
    }
}
