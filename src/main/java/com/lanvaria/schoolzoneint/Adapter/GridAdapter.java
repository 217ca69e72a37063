/*
 * Builds grid cells for a list of attachment URLs for a BaseAdapter-driven grid. A URL ending in
 * ".pdf" becomes an underlined link row that opens the URL in WebActivity. Any other URL becomes a
 * Picasso thumbnail. Tapping a thumbnail opens a full-screen Fresco viewer if the URL ends in png,
 * jpg or jpeg. The images list and overlayView are filled in openWebView and then read by the
 * viewer's change listener, so that call must happen before the listener runs. Link labels follow
 * the "language" value in the "schoolzone" preferences.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ImageUrl;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.lanvaria.schoolzoneint.WebActivity;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    private Context context;
    /**
     * The URL list is kept by reference; getCount and getView read it directly, so it must be
     * non-null.
     */
    private ArrayList<ImageUrl> imageUrls;
    private LayoutInflater layoutInflator;
    private ImageOverlayView overlayView;
    private List<CustomImage> images;
    private ImageViewer imageBuliderDilog;
    /**
     * When this equals "Teacher", PDF rows use a white icon tint and white text.
     */
    private String stringUserType;
    public GridAdapter(Context context, ArrayList<ImageUrl> imgUrls, String userType) {
        this.context = context;
        this.imageUrls=imgUrls;
        this.stringUserType=userType;
        layoutInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is offered; cells are built only from position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The convertView assigned here is replaced in both branches, so every call inflates a
        // fresh cell and none is reused.
        View gridView = convertView;

        // Matched case-insensitively, so "Report.PDF" also gets the link row.
        if (imageUrls.get(position).getImageUrl().toLowerCase().endsWith(".pdf")) {
            gridView = LayoutInflater.from(context).inflate(R.layout.item_chat_doc_row, null);
            // Fixed cell sizes in pixels: 250x50 for a document link, 105x100 for a thumbnail.
            gridView.setLayoutParams(new AbsListView.LayoutParams(250,50));
            TextView txtView = gridView.findViewById(R.id.txtView);
            AppCompatImageView imgIcon = gridView.findViewById(R.id.imgIcon);
             if ("Teacher".equals(stringUserType)){
                 imgIcon.setSupportBackgroundTintList(ContextCompat.getColorStateList(context,  R.color.white));
                 txtView.setTextColor(this.context.getResources().getColor(R.color.white));
             }
            /****************** language change start ******************/
            if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                txtView.setText("দৃষ্টিপাত কৰক");
            } else if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {//thai
                txtView.setText("ดู");
            } else {//english
                txtView.setText("View");
            }
            /****************** language change end ******************/
            txtView.setPaintFlags(txtView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, WebActivity.class);
                    // The extras are read under the keys "website" and "tittle", spelled exactly
                    // as here.
                    in.putExtra("website", imageUrls.get(position).getImageUrl());

                    /****************** language change start ******************/
                    if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                        in.putExtra("tittle", "সংযোজন");
                    } else if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {//thai
                        in.putExtra("tittle", "ความผูกพัน");
                    } else {//english
                        in.putExtra("tittle", "Attachment");
                    }
                    /****************** language change end ******************/

                    context.startActivity(in);
                }
            });
        }else{
            gridView = LayoutInflater.from(context).inflate(R.layout.item_chat_image_row, null);
            gridView.setLayoutParams(new AbsListView.LayoutParams(105,100));
            ImageView imageView = (ImageView) gridView
                    .findViewById(R.id.imageView);
            // Same view as imageView above; this reference is the one that gets the image and the
            // click listener.
            ImageView imgImage=gridView.findViewById(R.id.imageView);
            // One drawable serves as both placeholder and error image, so a failed load still
            // shows something.
            Picasso.with(context).load(imageUrls.get(position).getImageUrl())
                    .error(R.drawable.loading_back)
                    .placeholder(R.drawable.loading_back)
                    .into(imgImage);

            imgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebView(imageUrls.get(position).getImageUrl());
                }
            });
        }

        return gridView;
    }

    private void openWebView(String imageUrl) {
        // The suffix test has no leading dot and ignores case, so "photo.JPG" opens while
        // "pic.gif" does nothing on tap.
        if (imageUrl.toLowerCase().endsWith("png") || imageUrl.toLowerCase().endsWith("jpg") || imageUrl.toLowerCase().endsWith("jpeg")) {

            Log.e("docPath", "docPath-->" + imageUrl);
            images = new ArrayList<>();
            // The viewer gets a one-item list, so only one image can ever be shown.
            images.add(new CustomImage(imageUrl, "1"));
            GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                    .setFailureImage(R.drawable.error)
                    .setProgressBarImage(new ProgressBarDrawable());

            overlayView = new ImageOverlayView(context);
            imageBuliderDilog = new ImageViewer.Builder<>(context, images)
                    .setFormatter(getCustomFormatter())
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView)
                    .setCustomDraweeHierarchyBuilder(builder)
                    .setStartPosition(0)
                    .show();

            // The overlay is given the viewer only after show() returns, because that call creates
            // the viewer the overlay works on.
            overlayView.setImageDilogListner(imageBuliderDilog);

        }
    }

    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {
                // Tells the viewer which URL to load for each CustomImage.
                return customImage.getUrl();
            }
        };
    }

    private ImageViewer.OnImageChangeListener getImageChangeListener() {
        return new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
                // Reads the images field built by openWebView; position indexes that single-item
                // list.
                CustomImage image = images.get(position);
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }
}
