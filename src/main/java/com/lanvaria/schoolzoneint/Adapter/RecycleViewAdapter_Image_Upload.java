/*
 * Shows the files picked for upload as 60×60 Picasso thumbnails in the image preview, with the
 * video preview hidden. The upload button's label is chosen on each bind from the "language" value
 * stored in the "schoolzone" preferences.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ModelFileUpload;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.ViewHolders.ImageUploadViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecycleViewAdapter_Image_Upload extends RecyclerView.Adapter<ImageUploadViewHolder> {

    private Context context;
    ArrayList<ModelFileUpload> data;

    public RecycleViewAdapter_Image_Upload(Context context, ArrayList<ModelFileUpload> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public int getItemCount()
    {
        // A null data list is shown as empty rather than throwing.
        return data != null ? data.size() : 0;
    }

    @Override
    public void onBindViewHolder(ImageUploadViewHolder holder, int position)
    {

        // Read on every bind, so a changed preference shows up on rebinding; missing values
        // default to "0". The codes "2" and "1" select the two localized labels, and any other
        // value falls back to the English label.
        String language = EasyPreference.with(context, "schoolzone").getString("language", "0");
        if (language.equalsIgnoreCase("2")){
            holder.btnUpload.setText("ফটো আপলাড");
        }
        else if (language.equalsIgnoreCase("1")){
            holder.btnUpload.setText("อัพโหลดภาพ");
        }else {
            holder.btnUpload.setText("Upload Image");
        }
        // Every row is treated as an image: the image view is shown and the video view hidden,
        // regardless of the file.
        holder.imgPreview.setVisibility(View.VISIBLE);
        holder.vidPreview.setVisibility(View.GONE);
        Log.e("Image Path","Image Path: "+data.get(position).getImagePath());
        // The same loading drawable serves as both placeholder and error image, so a failed load
        // looks like one still in progress.
        Picasso.with(context)
                .load(data.get(position).getImagePath())
                .resize(60, 60)
                .error(R.drawable.loading)
                .placeholder(R.drawable.loading)
                .into(holder.imgPreview);


    }

    @Override
    public ImageUploadViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_upload, parent, false);

        // The anonymous subclass only delegates toString to the parent, so it behaves like a plain
        // ImageUploadViewHolder.
        ImageUploadViewHolder posViewHolder = new ImageUploadViewHolder(root) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
        return posViewHolder;
    }


}
