package com.lanvaria.schoolzoneint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows the attachment image of a forum answer, whose address comes in the "lol" extra.
 */
public class NewImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_image_view);

        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        Picasso.with(this)
                .load(getIntent().getStringExtra("lol"))
                .error(R.drawable.loading)
                .placeholder(R.drawable.loading)
                .into(imageView);
    }
}
