package com.lanvaria.schoolzoneint.Utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Paths of picked or captured images, for uploads.
 */
public class Camera {

    /**
     * Used from API 23: a file:// Uri gives its path; a content:// Uri is resolved as FilePath
     * does, copying the content into the cache folder when the provider lists no path.
     */
    public static String getPath(Context context, Uri uri) {
        return FilePath.getPath(context, uri);
    }

    /**
     * Used below API 23: the image's DATA column from its provider, or the Uri's own path when the
     * provider gives no row (a file:// Uri).
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        }
        String path = null;
        int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (index >= 0 && cursor.moveToFirst()) {
            path = cursor.getString(index);
        }
        cursor.close();
        return path;
    }
}
