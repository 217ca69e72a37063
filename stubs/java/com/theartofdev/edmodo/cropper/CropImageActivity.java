// Stand-in for com.theartofdev.edmodo:android-image-cropper (no registry serves it): the screen
// CropImage starts. It opens the camera (source 2) or an image picker and returns the image's Uri
// unchanged; a failure returns CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * Hands back the Uri that the camera or picker gives, so the caller gets the whole image
 * uncropped, whereas the library's activity shows a crop screen and returns a newly written
 * cropped file.
 */
public class CropImageActivity extends Activity {

    private static final int PICK = 1;
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
            return;
        }
        Intent pick;
        if (getIntent().getIntExtra(CropImage.EXTRA_SOURCE, 3) == 2) {
            File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                    "pickImageResult" + System.currentTimeMillis() + ".jpg");
            cameraUri = Uri.fromFile(file);
            // the camera app writes through the app's FileProvider; the caller gets the file's Uri
            pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        }
        try {
            startActivityForResult(pick, PICK);
        } catch (ActivityNotFoundException | SecurityException e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) return;
        if (resultCode != RESULT_OK) {
            finishWith(RESULT_CANCELED, null, null);
            return;
        }
        Uri uri = data != null && data.getData() != null ? data.getData() : cameraUri;
        if (uri == null) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, new Exception("No image was returned"));
        } else {
            finishWith(RESULT_OK, uri, null);
        }
    }

    private void finishWith(int resultCode, Uri uri, Exception error) {
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_RESULT_URI, uri);
        result.putExtra(CropImage.EXTRA_RESULT_ERROR, error);
        setResult(resultCode, result);
        finish();
    }
}
