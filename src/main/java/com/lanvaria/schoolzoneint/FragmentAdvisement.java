/*
 * Shows one advertisement passed in through the fragment arguments "tittle", "description" and
 * "url". The description is rendered from HTML, and Picasso loads the image at url without using
 * its memory cache. onCreateView sets a title chosen by the "language" preference, hides
 * txtPowered and turns the host's tool_imgShare into a share button. That button sends the title,
 * image URL and description as plain text. onDestroy re-enables the MainScreen slider.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class FragmentAdvisement extends Fragment {

    private View itemView;
    private TextView txtTittle, txtDesc,txt_advertisement_url;
    MainScreen activity;
    private ImageView img;

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroy() {
        // The slider is re-enabled as this fragment goes away; nothing in onCreateView changes it.
        activity.sliderEnable(true);
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is unconditional, so attaching to a host other than MainScreen throws
        // ClassCastException.
        activity= (MainScreen) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance survives activity recreation, but onCreateView still runs again
        // and rebinds the views and the share listener.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_advisement, container, false);

        activity.txtPowered.setVisibility(View.GONE);
        // The fragment must be created with an arguments Bundle; getArguments() returning null
        // would throw here.
        final String tittle = getArguments().getString("tittle");
        final String description = getArguments().getString("description");
        String url = getArguments().getString("url");
        String advertisement_url = getArguments().getString("advertisement_url");
        initView();

        txtTittle.setText(tittle);
        // Decoding twice handles escaped markup. "&lt;b&gt;Hi&lt;/b&gt;" first becomes the text
        // "<b>Hi</b>", then renders as bold "Hi".
        txtDesc.setText(Html.fromHtml(Html.fromHtml(description).toString()));
        activity.tool_imgShare.setImageResource(R.drawable.share);

        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            activity.setTitle("বিজ্ঞাপন", true, true);
        } else if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            activity.setTitle("การโฆษณา", true, true);
        } else {
            activity.setTitle("Advertisement", true, true);
        }
        // Built once from the displayed text, so the shared description is the decoded plain text,
        // not HTML; e.g. "Sale\nImage: <url>\nHalf price\n".
        final String content = txtTittle.getText()+"\nImage: "+getArguments().getString("url")+"\n"+ txtDesc.getText()+"\n" ;

        activity.tool_imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                 sharingIntent.setType("text/plain");
                 sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
                 // createChooser makes the user pick the target app on each share.
                 startActivity(Intent.createChooser(sharingIntent, "Share"));

            }
        });


        // NO_CACHE skips Picasso's memory cache for this image, so each view creation loads it
        // again instead of reusing an in-memory bitmap.
        Picasso.with(getActivity()).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).into(img);
        return itemView;
    }

    private void initView() {

        txtTittle = (TextView) itemView.findViewById(R.id.txt_tittle);
        txtDesc = (TextView) itemView.findViewById(R.id.txt_desc);
        img = (ImageView) itemView.findViewById(R.id.img);


    }
}
