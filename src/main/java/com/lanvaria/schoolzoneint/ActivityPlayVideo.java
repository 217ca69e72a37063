/*
 * Plays one video full screen with ExoPlayer; the video is passed as a "videoPath" intent extra.
 * onCreate binds the views and calls setUp, which builds the player once. When a path is present,
 * setUp prepares an extractor-based media source and starts playback. The activity registers
 * itself as the player's event listener and reacts only to playback state, showing a spinner while
 * buffering. Lifecycle callbacks drive the shared player field: onPause stops playback but keeps
 * the position, onResume starts it again, and onDestroy releases it and clears the field.
 */
package com.lanvaria.schoolzoneint;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lanvaria.schoolzoneint.callbacks.Request;

public class ActivityPlayVideo extends AppCompatActivity implements Player.EventListener {
    PlayerView videoFullScreenPlayer;
    ImageView imageViewExit;
    ProgressBar spinnerVideoDetails;
    Handler mHandler;
    Runnable mRunnable;
    String videoPath;
    Button buttonUpload;
    private SharedPreferences pref = null;
    SimpleExoPlayer player;
    private Request request;
    private static String homeworkSubmissionId;
    private String uploadError = "Error Uploading Attachment!";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        videoFullScreenPlayer = findViewById(R.id.videoFullScreenPlayer);
        spinnerVideoDetails = findViewById(R.id.spinnerVideoDetails);
        imageViewExit = findViewById(R.id.imageViewExit);
        // fill the view, ignoring the video's aspect ratio
        videoFullScreenPlayer.setResizeMode(3);

        // getExtras() must be non-null here, so the activity has to be started with an extras
        // bundle. A missing "videoPath" key only yields null, which setUp handles by skipping
        // preparation.
        videoPath = getIntent().getExtras().getString("videoPath");
        Log.e("IntentExtra", "IntentExtra: " + videoPath);
        setUp();

        imageViewExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    /**
     * The player is created even when no path was passed, so the PlayerView always has a player
     * attached. With a null path nothing is prepared and the player stays idle.
     */
    private void setUp() {

        initializePlayer();
        if (videoPath == null) {

            return;
        }
        buildMediaSource(Uri.parse(videoPath));
    }

    /**
     * The null check means a second call reuses the existing player. A new one is built only after
     * releasePlayer has cleared the field.
     */
    private void initializePlayer() {

        if (player == null) {

            // Per ExoPlayer's DefaultLoadControl constructor, the player keeps between 3 s and 5 s
            // of media buffered. It may start once 1.5 s is buffered, and after a rebuffer it
            // waits for 5 s. The -1 leaves the byte target to be derived from the selected tracks,
            // and true gives the time thresholds priority over the size limit.
            LoadControl loadControl = new DefaultLoadControl(
                    new DefaultAllocator(true, 16), 3000,
                    5000, 1500, 5000, -1, true);
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // a factory to create an AdaptiveVideoTrackSelection
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            // create a player instance
            player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), trackSelector, loadControl);
            videoFullScreenPlayer.setPlayer(player);
        }
    }

    /**
     * Must run after initializePlayer because it dereferences player. ExtractorMediaSource plays
     * progressive files, local or over HTTP, rather than adaptive streaming manifests.
     */
    private void buildMediaSource(Uri uri) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Produces DataSource instances through which media data is loaded.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getString(R.string.app_name)), bandwidthMeter);
        // This is the MediaSource representing the media to be played.
        MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

        // prepare starts loading, and setPlayWhenReady(true) makes playback begin as soon as
        // enough is buffered. Registering this activity as listener lets buffering and ready
        // states toggle the spinner.
        player.prepare(videoSource);
        player.setPlayWhenReady(true);
        player.addListener(this);

    }

    /**
     * Frees decoders and loading resources. Nulling the field stops pause and resume from touching
     * a released player and lets initializePlayer build a fresh one.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Setting playWhenReady to false pauses playback but keeps the prepared source and position,
     * so resumePlayer continues where it stopped.
     */
    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    private void resumePlayer() {

        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }

    }

    /**
     * Pausing here stops playback whenever the activity leaves the foreground. The handler
     * callback is removed only when a runnable has been set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();

        if (mRunnable != null) {

            mHandler.removeCallbacks(mRunnable);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }


    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Only two states change the UI. The spinner shows while data loads and hides once frames can
     * play, while ended and idle leave it as it was.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        switch (playbackState) {
            case Player.STATE_BUFFERING:
                // buffering state
                // show buffering dialog
                spinnerVideoDetails.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_ENDED:
                // player end state
                break;
            case Player.STATE_IDLE:

                break;
            case Player.STATE_READY:
                // ready state
                // hide buffering dialog
                spinnerVideoDetails.setVisibility(View.GONE);
                break;
            default:
                // unknown state
        }

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

}
