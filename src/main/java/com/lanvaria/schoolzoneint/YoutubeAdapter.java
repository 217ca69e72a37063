/*
 * Shows YouTube videos as thumbnail rows and opens a video in the standalone player when a row's
 * play button is tapped. Each bind initializes the row's thumbnail view, points a thumbnail loader
 * at the item's video id, reveals the thumbnail and its overlay once loaded, and then releases the
 * loader. Items come in through updateValue, and both binding and clicks read them by position.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.ArrayList;
import java.util.List;

public class YoutubeAdapter extends RecyclerView.Adapter<YoutubeAdapter.MyViewHolder> {

    private List<YoutubeItem> list;
    private Context context;

    public YoutubeAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public YoutubeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.youtube_video_row, parent, false);
        return new MyViewHolder(itemView, viewType);

    }

    @Override
    public void onBindViewHolder(final YoutubeAdapter.MyViewHolder holder, final int position) {

        // Shared by the loader callbacks below: on success it makes the thumbnail and the overlay
        // visible, while an error leaves both as they were.
        YouTubeThumbnailLoader.OnThumbnailLoadedListener onThumbnailLoadedListener = new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {

            @Override
            public void onThumbnailError(YouTubeThumbnailView arg0, YouTubeThumbnailLoader.ErrorReason arg1) {
            }

            @Override
            public void onThumbnailLoaded(YouTubeThumbnailView arg0, String arg1) {
                arg0.setVisibility(View.VISIBLE);
                holder.relativeLayoutOverYouTubeThumbnailView.setVisibility(View.VISIBLE);
            }
        };

       // Initialization runs on every bind and finishes asynchronously; the position captured here
       // picks the video id once the loader is ready.
       holder.youTubeThumbnailView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubeThumbnailView.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubeThumbnailView thumbnailView,
                                                YouTubeThumbnailLoader youTubeThumbnailLoader) {
                //when initialization is sucess, set the video id to thumbnail to load
                final YouTubeThumbnailLoader loader = youTubeThumbnailLoader;
                loader.setVideo(list.get(position).getUrl());
                loader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {

                    @Override
                    public void onThumbnailError(YouTubeThumbnailView arg0, YouTubeThumbnailLoader.ErrorReason arg1) {
                        onThumbnailLoadedListener.onThumbnailError(arg0, arg1);
                        // Releasing after either outcome frees this loader once its single
                        // thumbnail is done, because each bind obtains a new loader.
                        loader.release();
                    }

                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView arg0, String arg1) {
                        onThumbnailLoadedListener.onThumbnailLoaded(arg0, arg1);
                        loader.release();
                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView thumnailView,
                                                YouTubeInitializationResult result) {
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the stored items with model's entries; it does not call notifyDataSetChanged.
     */
    public void updateValue(List<YoutubeItem> model) {

        if (null != list && list.size() > 0) {
            list.clear();
        }
        list.addAll(model);


    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int viewType;
        protected ImageView playButton;
        protected RelativeLayout relativeLayoutOverYouTubeThumbnailView;
        YouTubeThumbnailView youTubeThumbnailView ;
        WebView youtubeWebView;

        public MyViewHolder(View view, int viewType) {
            super(view);

            this.viewType = viewType;
            playButton = (ImageView)itemView.findViewById(R.id.btnYoutube_player);
            // The holder handles play-button clicks itself, so onClick reads the row's current
            // layout position rather than a value captured at bind time.
            playButton.setOnClickListener(this);
            relativeLayoutOverYouTubeThumbnailView = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_over_youtube_thumbnail);
            youTubeThumbnailView = (YouTubeThumbnailView) itemView.findViewById(R.id.youtube_thumbnail);

        }

        @Override
        public void onClick(View v) {
            int start_seconds_timer = 0;
            boolean autoPlay = true;
            boolean lightBoxModeAdapter = true;
            // context must be an Activity or the cast throws; the player starts at second 0, plays
            // automatically and opens in lightbox mode over the current screen.
            context.startActivity(
                    YouTubeStandalonePlayer.createVideoIntent((Activity)context, "YOUR_YOUTUBE_API_KEY", list.get(getLayoutPosition()).getUrl(), start_seconds_timer, autoPlay, lightBoxModeAdapter)
            );
        }

    }

    @Override
    public int getItemViewType(int position) {

        // As in the bind, the position doubles as the view type, which is handed to each holder's
        // constructor, so each row gets holders created for it alone.
        return position;
    }
}
