/*
 * Abstract RecyclerView holder for an upload row. Its constructor finds the image preview, video
 * preview and progress bar once, for subclasses to drive.
 */
package com.lanvaria.schoolzoneint.ViewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanvaria.schoolzoneint.R;

public abstract class ImageUploadViewHolder extends RecyclerView.ViewHolder {
    public ImageView imgPreview;
    public VideoView vidPreview;
    public TextView txtPercentage;
    public ProgressBar progressBar;
    public Button btnUpload;
    Context context;
    public ImageUploadViewHolder(View view) {
        super(view);
        // findViewById returns null for an id absent from the inflated layout, so any of these
        // fields is null when its view is not in the row.
        imgPreview = (ImageView)view.findViewById(R.id.imgPreview);
        vidPreview = (VideoView)view.findViewById(R.id.videoPreview);
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
    }
}
