/*
 * Builds upload parts for the multipart endpoints in APIInterface and decodes error bodies with
 * the same Gson converter RetrofitClient configured, so RetrofitClient.create() must have run
 * first. Content Uris are turned into file paths with the Camera and FilePath helpers before being
 * wrapped as form-data parts.
 */
package com.lanvaria.schoolzoneint.Utility.retrofit;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.lanvaria.schoolzoneint.Utility.Camera;
import com.lanvaria.schoolzoneint.Utility.FilePath;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Response;

public class RetrofitUtil {

    /**
     * For unsuccessful responses: reads errorBody() as JSON into Errors; an IOException during
     * conversion yields an empty Errors instead of propagating.
     */
    public static Errors parseError(Response<?> response) {
        Converter converter = RetrofitClient.retrofit().
                responseBodyConverter(Errors.class, new Annotation[0]);
        try {
            return (Errors) converter.convert(response.errorBody());
        } catch (IOException e) {
            return new Errors();
        }
    }

    /**
     * Wraps a plain string as a multipart/form-data part body for sending text fields next to
     * files.
     */
    public static RequestBody getRequestBody(String value) {
        return RequestBody.create(MultipartBody.FORM, value);
    }

    public static MultipartBody.Part getImageMultipart(Context context, Uri imageUri) {
        if (imageUri == null)
            return null;

        MultipartBody.Part body;
        String picturePath;
        // Devices on Android 6.0 (M) or later resolve the Uri with getPath; older ones use
        // getRealPathFromURI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            picturePath = Camera.getPath(context, imageUri);
        } else {
            picturePath = Camera.getRealPathFromURI(context, imageUri);
        }
        // An unresolved path yields null rather than a part, so callers must check before
        // uploading.
        if (picturePath != null) {
            File file = new File(picturePath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            body = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
        } else {
            body = null;
        }
        return body;
    }

    public static List<MultipartBody.Part> getImageMultipart(Context context, List<Uri> imageUri) {
        List<MultipartBody.Part> body = new ArrayList<>();
        String picturePath;
        if (imageUri == null)
            return null;

        // Output order follows input order, but images whose path cannot be resolved are dropped:
        // three Uris with one unresolved give two parts. A null list gives null and an empty list
        // gives an empty one.
        for (int i = 0; i < imageUri.size(); i++) {

            // PDFs are sent as a "pdf" part, everything else as an "image" part
            if (imageUri.get(i).getPath().endsWith("pdf")) {
                picturePath = FilePath.getPath(context, imageUri.get(i));
                File file = new File(picturePath);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/pdf"), file);
                body.add(MultipartBody.Part.createFormData("pdf", file.getName(), requestBody));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    picturePath = Camera.getPath(context, imageUri.get(i));
                } else {
                    picturePath = Camera.getRealPathFromURI(context, imageUri.get(i));
                }
                if (picturePath != null) {
                    File file = new File(picturePath);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                    body.add(MultipartBody.Part.createFormData("image", file.getName(), requestBody));
                }
            }
        }

        return body;
    }

    public static List<MultipartBody.Part> getImageMultipartStr(Context context, List<String> imageUri) {
        List<MultipartBody.Part> body = new ArrayList<>();
        if (imageUri == null)
            return null;

        for (int i = 0; i < imageUri.size(); i++) {
            File f =new File(imageUri.get(i));
            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), f);
            body.add(MultipartBody.Part.createFormData("image", f.getName(), requestBody));
        }
        return body;
    }


}
