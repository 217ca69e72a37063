/*
 * Lists the attachments of a submission with one of two row kinds. URLs ending in png, jpg or
 * jpeg, case-insensitively, become image rows loaded by Picasso. All others become document rows
 * with a localized, underlined link caption. Tapping either kind first calls setSubmissionRead,
 * which sends a read notice only when the user type is "Teacher". An image then opens in a
 * full-screen viewer, and a document opens in WebActivity. getItemViewType and onBindViewHolder
 * apply the same extension test, so each holder cast matches the holder that was created.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.APIResponse;
import com.lanvaria.schoolzoneint.Bean.ImageUrl;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.WebActivity;
import com.lanvaria.schoolzoneint.callbacks.Request;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;

public class DataAdapter extends RecyclerView.Adapter {

    /**
     * Opened in the constructor. setSubmissionRead reads StudentID from it.
     */
    private SharedPreferences pref = null;
    private Context context;
    private ArrayList<ImageUrl> imageUrls;
    private String stringUserType, submissionId, submissionType;
    private List<CustomImage> images;
    /**
     * Holds only the most recent read-notice request. Each qualifying tap replaces it.
     */
    private Request request;
    /**
     * Both the viewer and its overlay are rebuilt on every image tap. getImageChangeListener reads
     * these fields, together with images, while the viewer is open.
     */
    private ImageViewer imageBuliderDilog;
    private ImageOverlayView overlayView;

    /**
     * The URL list is kept by reference, so getItemCount and binding reflect whatever list the
     * caller passed.
     */
    public DataAdapter(Context context, ArrayList<ImageUrl> imageUrls, final String stringUserType, final String submissionId, final String submissionType) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.stringUserType = stringUserType;
        this.submissionId = submissionId;
        this.submissionType = submissionType;
        // setSubmissionRead reads StudentID from this preferences file.
        pref = context.getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only 1 or 2, so the null default is never reached through normal
        // binding.
        switch (viewType) {
            case 1:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_image_row, parent, false);
                return new ImageTypeViewHolder(v1);

            case 2:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_doc_row, parent, false);
                return new DocumentViewHolder(view);

            default:
                return null;
        }
    }

    /**
     * Runs only when stringUserType is exactly "Teacher". The query carries submissionId and the
     * stored StudentID, which is empty when absent. A submissionType of "Assignment" selects the
     * assignment endpoint, and any other value selects the homework endpoint. The call is queued
     * asynchronously and its outcome is only logged. Failures are dropped and the tap continues
     * either way.
     */
    private void setSubmissionRead() {
        if ("Teacher".equals(stringUserType)) {
            String base1 = "submissionid=" + submissionId + "&studentid=" + pref.getString("StudentID", "");
            String urlLink = "";
            if ("Assignment".equals(submissionType))
                urlLink = "https://api.portal.example/api/readAssignment?" + base1;
            else
                urlLink = "https://api.portal.example/api/readHomework?" + base1;
            Call<APIResponse> call = RetrofitClient.getAPIInterface().updateSubmission(urlLink);
            request = new RetrofitRequest<APIResponse>(call, new ResponseListener<APIResponse>() {
                @Override
                public void onResponse(APIResponse responseModel, Headers headers) {
                    // Only a ResponseVal of 1 is logged. Other values pass silently.
                    if (responseModel.ResponseVal == 1) {
                        Log.e("ResponseVal", "ResponseVal: " + responseModel.ResponseVal);
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    Log.e("lockAssignment", "lockAssignmentResp " + errorMessage);
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
            request.enqueue();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Marking holders non-recyclable means each row gets a fresh holder. The Teacher tint and
        // the click listeners, which are set but never reset, therefore stay on the row they were
        // meant for.
        holder.setIsRecyclable(false);


        // The test is on the lowercased URL suffix without a dot. A URL ending in ".JPG" becomes
        // an image row, while one ending in ".pdf" falls to the document branch below.
        if (imageUrls.get(position).getImageUrl().toLowerCase().endsWith("png") ||
                imageUrls.get(position).getImageUrl().toLowerCase().endsWith("jpg") ||
                imageUrls.get(position).getImageUrl().toLowerCase().endsWith("jpeg")) {
            RequestCreator i = Picasso.with(context).load(imageUrls.get(position).getImageUrl())
                    .error(R.drawable.loading_back)
                    .placeholder(R.drawable.loading_back);
            // This cast holds because getItemViewType returned 1 for the same URL, making
            // onCreateViewHolder build an ImageTypeViewHolder.
            i.into(((ImageTypeViewHolder) holder).img);
            ((ImageTypeViewHolder) holder).img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The read notice is sent before the viewer opens, so it goes out even if the
                    // image later fails to load.
                    setSubmissionRead();
                    openWebView(imageUrls.get(position).getImageUrl());
                }
            });
        } else {
            // The caption follows language codes "2" and "1". Any other value, including the
            // default "0", gets the English caption.
            if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                ((DocumentViewHolder) holder).txtView.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8 \u09a6\u09c3\u09b7\u09cd\u099f\u09bf\u09aa\u09be\u09a4 \u0995\u09f0\u0995");
            } else if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                ((DocumentViewHolder) holder).txtView.setText("\u0e14\u0e39 \u0e04\u0e27\u0e32\u0e21\u0e1c\u0e39\u0e01\u0e1e\u0e31\u0e19");
            } else {
                ((DocumentViewHolder) holder).txtView.setText("View Attachment");
            }

            ((DocumentViewHolder) holder).txtView.setPaintFlags(((DocumentViewHolder) holder).txtView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            ((DocumentViewHolder) holder).txtView.setOnClickListener(new View.OnClickListener() {
                // The document opens in WebActivity, with the URL under "website" and a localized
                // title under "tittle". The title follows the same three-way language choice as
                // the caption.
                @Override
                public void onClick(View view) {
                    setSubmissionRead();
                    Intent in = new Intent(context, WebActivity.class);
                    in.putExtra("website", imageUrls.get(position).getImageUrl());
                    if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                        in.putExtra("tittle", "\u09b8\u0982\u09af\u09cb\u099c\u09a8");
                    } else if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                        in.putExtra("tittle", "\u0e04\u0e27\u0e32\u0e21\u0e1c\u0e39\u0e01\u0e1e\u0e31\u0e19");
                    } else {
                        in.putExtra("tittle", "Attachment");
                    }
                    context.startActivity(in);
                }
            });

            // Only Teacher rows are tinted white. Other rows keep the layout's colors, which is
            // consistent because holders are never recycled.
            if ("Teacher".equals(stringUserType)) {
                ((DocumentViewHolder) holder).imgIcon.setSupportBackgroundTintList(ContextCompat.getColorStateList(context, R.color.white));
                ((DocumentViewHolder) holder).txtView.setTextColor(context.getResources().getColor(R.color.white));
            }


        }

    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    /**
     * Must stay in step with the test in onBindViewHolder. A mismatch would cast a holder to the
     * wrong class and throw ClassCastException.
     */
    @Override
    public int getItemViewType(int position) {
        if (imageUrls.get(position).getImageUrl().toLowerCase().endsWith("png") ||
                imageUrls.get(position).getImageUrl().toLowerCase().endsWith("jpg") ||
                imageUrls.get(position).getImageUrl().toLowerCase().endsWith("jpeg")) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * The id of each item is its position in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Acts only on image links and returns without effect for anything else. It builds a
     * one-element list and a drawee hierarchy with an error image and a progress bar, then opens
     * the viewer at index 0. The viewer returned by show() is handed to the overlay only after the
     * viewer exists, because the overlay needs that instance.
     */
    private void openWebView(String link) {
        if (link.toLowerCase().endsWith("png") || link.toLowerCase().endsWith("jpg") || link.toLowerCase().endsWith("jpeg")) {
            images = new ArrayList<CustomImage>();
            CustomImage image4 = new CustomImage(link, "1");
            images.add(image4);
            GenericDraweeHierarchyBuilder b = GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                    .setFailureImage(R.drawable.error)
                    .setProgressBarImage(new ProgressBarDrawable());

            overlayView = new ImageOverlayView(context);
            imageBuliderDilog = new ImageViewer.Builder<>(context, images)
                    .setFormatter(getCustomFormatter())
                    .setImageChangeListener(getImageChangeListener())
                    .setOverlayView(overlayView) // Set custom overlay view
                    .setCustomDraweeHierarchyBuilder(b)
                    .setStartPosition(0)
                    .show();
            overlayView.setImageDilogListner(imageBuliderDilog);
        }
    }

    /**
     * For each image, the viewer receives the image's URL as its text.
     */
    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {
                return customImage.getUrl();
            }
        };
    }

    /**
     * Copies the current image's URL and description into the overlay whenever the shown image
     * changes. With the single image built in openWebView, the position is always 0.
     */
    private ImageViewer.OnImageChangeListener getImageChangeListener() {
        return new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
                CustomImage image = images.get(position);
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());

            }
        };
    }

    /**
     * Holds the views of item_chat_doc_row. txtView carries the clickable caption and imgIcon is
     * tinted for Teacher rows.
     */
    public static class DocumentViewHolder extends RecyclerView.ViewHolder {
        TextView txtView;
        AppCompatImageView imgIcon;
        RelativeLayout layoutAttachment;

        public DocumentViewHolder(View v) {
            super(v);
            layoutAttachment = (RelativeLayout) v.findViewById(R.id.layoutAttachment);
            txtView = (TextView) v.findViewById(R.id.txtView);
            imgIcon = (AppCompatImageView) v.findViewById(R.id.imgIcon);
        }
    }

    /**
     * Holds the single ImageView of item_chat_image_row that Picasso loads into.
     */
    public static class ImageTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public ImageTypeViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.imageView);
        }
    }


}
