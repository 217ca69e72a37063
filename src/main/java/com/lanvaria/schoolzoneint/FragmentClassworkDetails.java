/*
 * Shows one classwork entry from the string arguments set by FragmentClasswork: subject, book and
 * class in the title, chapter, chapter index and remarks in the description, and the date. The
 * attached document is loaded by joining a fixed upload base with the "docpath" argument. Tapping
 * the image opens a zoomable dialog, and the share icon sends the same fields as plain text
 * through the system chooser.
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

public class FragmentClassworkDetails extends Fragment {
	
	/** The activity. */
	MainScreen activity;
	
	/** The item view. */
	View itemView;
	

	@Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim){
        // Entering and leaving both use FlipAnimation, with only the enter flag changing; transit
        // and nextAnim are ignored.
        return FlipAnimation.create(4,enter,500);
    }
	
	@Override
	public void onResume() {
		super.onResume();
	}


@Override
public void onDestroy() {
    super.onDestroy();
}

	    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 

		// Retain this fragment across configuration changes.
        setRetainInstance(true);
	}

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onAttach(android.content.Context)
     */
    @Override
	public void onAttach(Context context) {
        super.onAttach(context);        
        
        // Only Activity contexts are kept, cast to MainScreen for the image dialog built later.
        if (context instanceof Activity){
			this.activity = (MainScreen) context;
		}
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_classwork_details,
				container, false);

        itemView = view;

		// Class and section are later joined with no separator, so "5" and "A" show as "Class:
		// 5A"; a missing argument comes back as null, which string concatenation prints as "null".
		TextView title = (TextView) view.findViewById(R.id.detailsNewsTitle);

        TextView date = (TextView) view.findViewById(R.id.detailsNewsDate);

        TextView url = (TextView) view.findViewById(R.id.detailsNewsURL);

        ImageView image = (ImageView) view.findViewById(R.id.detailsNewsImage);

        ImageView shareImage = (ImageView) view.findViewById(R.id.shareimage);




        /*----------- Set the UI --------------*/

        title.setText("Subject: " + getArguments().getString("subjectname") + "\n"
        + "Book Name: " + getArguments().getString("book") + "\n"
        + "Class: " + getArguments().getString("classname") + "" + getArguments().getString("sectionname"));

        TextView description = (TextView) view.findViewById(R.id.tvDesc);

        // Blank lines separate chapter, chapter index and remarks in the description.
        description.setText("Chapter: " + getArguments().getString("chapter") + "\n\n" +
                "Chapter index: " + getArguments().getString("chapterindex") + "\n\n" +
                "Remarks: " + getArguments().getString("remark"));

        // The date is shown exactly as the list reply gave it, with no formatting.
        date.setText(getArguments().getString("date"));

        /*----------- Set the UI ends --------------*/

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                /*------------- Dialog view for images -------------*/

                final Dialog dialog = new Dialog(activity);
                // A new dialog is built on every tap and loads the same document URL into its own
                // ImageView.
                dialog.setContentView(R.layout.dialog_image_view);
                ImageView image = (ImageView) dialog.findViewById(R.id.imageviewer);

                Button dialogButton = (Button) dialog.findViewById(R.id.btn_close);

                // Uses Picasso's default caching, whereas the inline load below skips the memory
                // cache with NO_CACHE and shows a placeholder until the image arrives.
                Picasso.with(activity).load("http://dev.media-host.example/Upload/" + getArguments().getString("docpath")).into(image);

                // PhotoViewAttacher adds pinch-zoom and panning to the dialog's ImageView.
                PhotoViewAttacher photoAttacher = new PhotoViewAttacher(image);
                photoAttacher.update();


                dialog.show();

                // The close button only dismisses this dialog instance.
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });

        /*-------------- On click share => share it -------------*/

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SEND with type text/plain lets the chooser offer any text-sharing app;
                // the image is shared as its upload link, not as a file.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "CLASSWORK" + "\n" +
                        "Date: " + getArguments().getString("date") + "\n" +
                        "Subject: " + getArguments().getString("subjectname") + "\n" +
                        "Book: " + getArguments().getString("book") + "\n" +
                        "Chapter: " + getArguments().getString("chapter") + "\n" +
                        "Chapter index: " + getArguments().getString("chapterindex") + "\n" +
                        "Image: " + "http://dev.media-host.example/Upload/" + getArguments().getString("docpath") + "\n" +
                        "Remarks: " + getArguments().getString("remark")
                );
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });

        /*----------- Picasso image load ---------------*/

        Picasso.with(getActivity().getApplicationContext()).load("http://dev.media-host.example/Upload/" + getArguments().getString("docpath")).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.picasso_placeholder).into(image);

        /*----------- BoomMenu for sharing ---------------*/

        setBoomShareMenu();




        return view;
	}

    private void setBoomShareMenu()
    {
        // Labels and drawables are paired by index, so both arrays must keep the same length and
        // order, because the loop reads each with i.
        String[] stringArray = new String[]{getResources().getString(R.string.sms), getResources().getString(R.string.email), getResources().getString(R.string.facebook), getResources().getString(R.string.twitter)};
        int[] drawableArray = new int[]{R.drawable.icon_smssmall, R.drawable.icon_emailsmall, R.drawable.icon_facebook, R.drawable.icon_twitter};

        // The builders are created but not attached to any menu.
        for (int i = 0; i < stringArray.length; i++) {
            // Each builder sets an icon, a label, white text and an image rect converted from dp.
            // The rect runs from (24,10) to (58,58) dp, which makes the image area 34 dp wide and
            // 48 dp tall.
            TextInsideCircleButton.Builder builder = (TextInsideCircleButton.Builder) new TextInsideCircleButton.Builder()
                    .normalImageRes(drawableArray[i])
                    .normalText(stringArray[i])
                    .listener(new OnBMClickListener() {
                        // Clicking a button performs no action.
                        @Override
                        public void onBoomButtonClick(int buttonIndex) {
                        }
                    })
                    .imageRect(new Rect(Util.dp2px(24), Util.dp2px(10), Util.dp2px(58), Util.dp2px(58)))
                    .normalTextColor(Color.WHITE);
        }
    }
}
