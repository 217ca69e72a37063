/*
 * Adapts a list of ViewAnswersModel answers into rows, each showing the school name, the answer
 * date, the answer text as HTML in a WebView, a school logo and an attachment thumbnail. Picasso
 * loads both images, and bundled drawables stand in when a URL is empty. Tapping the thumbnail
 * starts NewImageViewActivity with the attachment value. showPicker, getImageChangeListener and
 * getCustomFormatter together build a fullscreen ImageViewer over the images field, with an
 * overlay that follows the current page.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter extends ArrayAdapter<ViewAnswersModel> {
    public Context mCtx;
    Activity myActivity;
    Intent intent;
    WebView myWebView;
    /**
     * The same list passed to the superclass, so getView and getCount read the same data.
     */
    private List<ViewAnswersModel> answerList;
    /**
     * Replaced by a new empty list on every getView call; showPicker and the change listener read
     * from it.
     */
    public List<ViewAnswersModel> images;
    private ImageOverlayView overlayView;
ImageViewer imagrBuliderDilog;
    int startPosition = 0;


    public ListViewAdapter(List<ViewAnswersModel> answerList, Context mCtx) {
        super(mCtx, R.layout.viewanswerlayout, answerList);
        this.answerList = answerList;
        this.mCtx = mCtx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //getting the layoutinflater
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        final ViewAnswersModel answer;
        //creating a view with our xml layout
        View listViewItem = inflater.inflate(R.layout.viewanswerlayout, null, false);
        images = new ArrayList<>();

        //getting the views of the list item
        ImageView tvImage = (ImageView) listViewItem.findViewById(R.id.gk_news_image);
        TextView textViewName = (TextView) listViewItem.findViewById(R.id.parent_name);
        TextView textView_publishdate = (TextView) listViewItem.findViewById(R.id.text_publishDate);
        WebView topic_description = (WebView) listViewItem.findViewById(R.id.topic_description);
        final ImageView Attachment = (ImageView) listViewItem.findViewById(R.id.attachment);

        //getting the answer of the specified position
        answer = answerList.get(position);

        topic_description.getSettings().setDefaultTextEncodingName("utf-8");
        // The format pattern wraps the HTML in one space on each side; the null base URL and the
        // utf-8 charset let non-ASCII answer text display.
        String ddata = " %s ";
        String cd = " Answer : " + answer.getAnswer();
        topic_description.loadDataWithBaseURL(null, String.format(ddata, "<html><body>" + cd + "</body></html>"), "text/html; charset=utf-8", "utf-8", null);
        //adding values to the list item
        textViewName.setText(answer.getSchool_name());
        textView_publishdate.setText(answer.getAnswerdate());

//displaying the image
        if (TextUtils.isEmpty(answer.getSchool_logo())) {
            Picasso.with(mCtx)
                    .load(R.drawable.edubottom)
                    .resize(60, 60)
                    .error(R.drawable.eduforumss)
                    .placeholder(R.drawable.loading)
                    .into(tvImage);
        } else {
            Picasso.with(mCtx)
                    .load(answer.getSchool_logo()) // thumbnail url goes here
                    .resize(60, 60)
                    .error(R.drawable.eduforumss)
                    .placeholder(R.drawable.loading)
                    .into(tvImage);
        }

// With no attachment the thumbnail shows edu_final, which is also its error image; a real
// attachment URL falls back to eduforumss instead.
if(TextUtils.isEmpty(answer.getAttachment())){
    Picasso.with(mCtx)
            .load(R.drawable.edu_final)
            .resize(60, 60)
            .error(R.drawable.edu_final)
            .placeholder(R.drawable.loading)
            .into(Attachment);
} else {

    Picasso.with(mCtx)
            .load(answer.getAttachment()) // thumbnail url goes here
            .resize(60, 60)
            .error(R.drawable.eduforumss)
            .placeholder(R.drawable.loading)
            .into(Attachment);
}

        // The listener is attached even when the attachment is empty, and the attachment value is
        // passed under the key "lol".
        Attachment.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent i = new Intent(mCtx, NewImageViewActivity.class);
                i.putExtra("lol", answer.getAttachment());
                Log.e("LOLA", answer.getAttachment());
                // The new-task flag lets startActivity work when mCtx is not an Activity context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(i);

            }
        });

        return listViewItem;

    }

    /**
     * Opens the viewer over images at the given position; the overlay receives the viewer handle
     * so it can act on the open dialog.
     */
    private void showPicker(int position) {
        overlayView = new ImageOverlayView(mCtx);

        imagrBuliderDilog =new ImageViewer.Builder<>(mCtx, images)
                .setFormatter(getCustomFormatter())
                .setStartPosition(position)
                .setImageChangeListener(getImageChangeListener())
                .setOverlayView(overlayView)
                .show();
        overlayView.setImageDilogListner(imagrBuliderDilog);
    }

    private ImageViewer.OnImageChangeListener getImageChangeListener() {
        return new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
                try {
                    // Indexes images by the viewer's page; an out-of-range index or a null item is
                    // caught and turned into a toast.
                    ViewAnswersModel image = images.get(position);
                    Log.e("Position", String.valueOf(position));
                    // String.valueOf turns null fields into the text "null" rather than throwing.
                    overlayView.setShareText(String.valueOf(image.getAttachment()));
                    overlayView.setDescription(String.valueOf(image.getAnswer()));
                }
                catch (Exception e){
                    Toast.makeText(mCtx, "This is not an Attachment ", Toast.LENGTH_SHORT).show();

                }
            }
        };
    }
    private ImageViewer.Formatter<ViewAnswersModel> getCustomFormatter() {
        return new ImageViewer.Formatter<ViewAnswersModel>() {


            @Override
            public String format(ViewAnswersModel customImage) {

                // The viewer loads each page from the URL returned here, so items with an empty
                // attachment give it nothing to load.
                return customImage.getAttachment();
            }
        };
    }
}
