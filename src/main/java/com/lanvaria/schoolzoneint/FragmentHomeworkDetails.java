/*
 * Shows one homework entry handed over as string arguments by the list screen: text fields, a
 * document image loaded from the upload path named by "docpath", a full-screen zoomable dialog
 * opened by tapping that image, and a plain-text share. All data comes from getArguments(), so
 * each key must match what FragmentHomework puts in the bundle. A missing key yields null, which
 * is concatenated as the text "null".
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Animation.FlipAnimation;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.Util;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FragmentHomeworkDetails extends Fragment {
    View itemView;
    MainScreen activity;


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Every enter and exit transition uses FlipAnimation, whatever transit or nextAnim is
        // passed in.
        return FlipAnimation.create(4, enter, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // activity serves as the Context for the image dialog and its image load.
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_homework_details, container, false);
        TextView textTitle = ((TextView) itemView.findViewById(R.id.detailsNewsTitle));
        TextView textDate = ((TextView) itemView.findViewById(R.id.detailsNewsDate));
        TextView textUrl = ((TextView) itemView.findViewById(R.id.detailsNewsURL));
        final ImageView ivShare = (ImageView) itemView.findViewById(R.id.shareimage);
        ImageView itemImage = (ImageView) itemView.findViewById(R.id.detailsNewsImage);
        // The class and section names are joined with no separator between them.
        String detailsTitle = "Subject: " + getArguments().getString("subjectname") + "\nBook Name: " + getArguments().getString("book") + "\nClass: " + getArguments().getString("classname") + getArguments().getString("sectionname");
        textTitle.setText(detailsTitle);
        TextView tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
        String details = "Chapter: " + getArguments().getString("chapter") + "\n\nChapter index: " + getArguments().getString("chapterindex") + "\n\nRemarks: " + getArguments().getString("remark");
        tvDesc.setText(details);
        textDate.setText(getArguments().getString("date"));

        itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog and loads the image again. PhotoViewAttacher adds
                // pinch zoom and panning to the dialog's ImageView.
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.dialog_image_view);
                ImageView imageView = (ImageView) dialog.findViewById(R.id.imageviewer);
                Button btnClose = (Button) dialog.findViewById(R.id.btn_close);
                Picasso.with(activity).load("http://files.homework-portal.example/Upload/" + getArguments().getString("docpath")).into(imageView);
                PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
                attacher.update();
                dialog.show();
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a labelled plain-text summary, including the image link, and lets the
                // user pick the app that sends it.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "HOMEWORK\n" + "Date: " + getArguments().getString("date") + "\nSubject: " + getArguments().getString("subjectname") + "\nBook: " + getArguments().getString("book") + "\nChapter: " + getArguments().getString("chapter") + "\nChapter index: " + getArguments().getString("chapterindex") + "\nImage: http://files.homework-portal.example/Upload/" + getArguments().getString("docpath") + "\nRemarks: " + getArguments().getString("remark"));
                startActivity(Intent.createChooser(shareIntent, "Share using"));
            }
        });
        // NO_CACHE makes Picasso skip its memory-cache lookup, so the image is fetched again each
        // time the view is built. The placeholder shows until the image loads.
        Picasso.with(getActivity().getApplicationContext()).load("http://files.homework-portal.example/Upload/" + getArguments().getString("docpath"))
                .memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.picasso_placeholder).into(itemImage);
        setBoomShareMenu();
        return itemView;
    }

    private void setBoomShareMenu() {
        // ButtonTexts and image are parallel arrays indexed by the same i, so they must keep the
        // same length.
        final String[] ButtonTexts = {getResources().getString(R.string.sms), getResources().getString(R.string.email), getResources().getString(R.string.facebook), getResources().getString(R.string.twitter)};
        final int[] image = {R.drawable.icon_smssmall, R.drawable.icon_emailsmall, R.drawable.icon_facebook, R.drawable.icon_twitter};
        for (int i = 0; i < ButtonTexts.length; i++) {
            final int number = i;
            // Configures one circle button per text and icon pair, with the image area given in dp
            // and converted to pixels by Util.dp2px.
            TextInsideCircleButton.Builder builder = new TextInsideCircleButton.Builder().normalImageRes(image[number]).normalText(ButtonTexts[number]).listener(new OnBMClickListener() {
                @Override
                public void onBoomButtonClick(int index) {
                }
            })
                    .imageRect(new Rect(Util.dp2px(24), Util.dp2px(10), Util.dp2px(58), Util.dp2px(58)))
                    .normalTextColor(Color.WHITE);


        }
    }

}
