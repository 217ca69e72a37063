package com.lanvaria.schoolzoneint.Utility.common.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.stfalcon.frescoimageviewer.ImageViewer;

/**
 * Drawn over the full-screen image viewer: the current image's description along the bottom and
 * a Share button at the top right that shares the current image's address as text.
 */
public class ImageOverlayView extends RelativeLayout {

    private TextView tvDescription;
    private String sharingText;
    private ImageViewer imageViewer;

    public ImageOverlayView(Context context) {
        super(context);

        TextView tvShare = new TextView(context);
        tvShare.setText("Share");
        tvShare.setTextColor(Color.WHITE);
        tvShare.setPadding(24, 24, 24, 24);
        RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        shareParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        shareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(tvShare, shareParams);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendShareIntent();
            }
        });

        tvDescription = new TextView(context);
        tvDescription.setTextColor(Color.WHITE);
        tvDescription.setGravity(Gravity.CENTER);
        tvDescription.setPadding(24, 24, 24, 24);
        RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descriptionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(tvDescription, descriptionParams);
    }

    public void setDescription(String description) {
        tvDescription.setText(description);
    }

    public void setShareText(String text) {
        this.sharingText = text;
    }

    /**
     * Keeps the viewer this overlay is shown in.
     */
    public void setImageDilogListner(ImageViewer imageViewer) {
        this.imageViewer = imageViewer;
    }

    private void sendShareIntent() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, sharingText);
        sendIntent.setType("text/plain");
        Intent chooser = Intent.createChooser(sendIntent, "Share");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(chooser);
    }
}
