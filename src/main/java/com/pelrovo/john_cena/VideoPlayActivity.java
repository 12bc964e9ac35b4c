/*
 * Plays one YouTube video passed in the launching intent, draws its own play/pause, seek bar and
 * remaining-time controls over a chromeless player, and lists related videos below it. onCreate
 * stores the video in app.db, starts asynchronous player setup and sends a related-videos request.
 * onInitializationSuccess cues the video, onLoaded starts it, and onTaskCompleted fills list for
 * the adapter. A Handler runnable polls the player every 100 ms to update the seek bar and the
 * time. Several player callbacks restart playback unless the user paused with the button, tracked
 * in isPause. A chosen related video plays at once, or after the interstitial's closing broadcast
 * when an ad is loaded.
 */
package com.pelrovo.john_cena;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.pelrovo.john_cena.API.AppConstant;
import com.pelrovo.john_cena.API.AsyncTaskCompleteListener;
import com.pelrovo.john_cena.API.HttpRequester;
import com.pelrovo.john_cena.Adapter.MyRecyclerViewAdapter;
import com.pelrovo.john_cena.Model.VideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class VideoPlayActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener, YouTubePlayer.PlaybackEventListener, YouTubePlayer.OnFullscreenListener, View.OnClickListener
        , MyRecyclerViewAdapter.ItemClickListener, AsyncTaskCompleteListener {
    /**
     * Used both to initialize the player view and as the key query parameter of the related-videos
     * request.
     */
    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    App app;
    VideoModel model;
    /**
     * Request code passed to the recovery error dialog and matched in onActivityResult to retry
     * initialization.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private YouTubePlayerView youTubePlayerView;
    ImageView play;
    ImageView imgMenu;
    ImageView imgShare;
    /**
     * Last state reported by onFullscreen; doLayout reads it to hide or show the controls, and
     * onLoaded re-applies it to the player.
     */
    private boolean fullscreen;

    public RecyclerView recyclerView;
    /**
     * Filled only by onTaskCompleted and shared with adapter, so the positions passed to the item
     * click callbacks index into it.
     */
    public ArrayList<VideoModel> list = new ArrayList<>();
    public MyRecyclerViewAdapter adapter;

    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    private View mPlayButtonLayout;
    private TextView mPlayTimeTextView;
    private SeekBar mSeekBar;
    /**
     * Created in onCreate; it runs runnable on the main thread every 100 ms while the progress
     * loop is active.
     */
    private Handler mHandler = null;

    public AdView adView;

    /**
     * Turns markup and HTML entities into plain text, e.g. "a&amp;b" becomes "a&b".
     */
    public static String html2text(String html) {
        return Jsoup.parse(html).text();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay);

        // Banner container; the AdView built below is added to it at runtime.
        lladverties = findViewById(R.id.lladverties);

        play = findViewById(R.id.play_video);
        play.setOnClickListener(this);

        mPlayTimeTextView = findViewById(R.id.play_time);
        mSeekBar = findViewById(R.id.video_seekbar);
        mPlayButtonLayout = findViewById(R.id.video_control);
        mSeekBar.setOnSeekBarChangeListener(mVideoSeekBarChangeListener);
        mHandler = new Handler();

        app = App.getInstance();
        Intent intent = getIntent();
        // The caller must supply a VideoModel under "model"; its vid is used for the database
        // record, the cue and the related-videos query.
        model = (VideoModel) intent.getSerializableExtra("model");
        app.db.insertMessage(model);
        youTubePlayerView = findViewById(R.id.youtubeplayerfragment);
        // Initialization is asynchronous, and player stays null until onInitializationSuccess,
        // which is why the callbacks below check for null.
        youTubePlayerView.initialize(DEVELOPER_KEY, this);


        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(App.app_force_banner_add);
        AdRequest bannerRequest = new AdRequest.Builder()
                .build();
        lladverties.addView(adView);
        adView.loadAd(bannerRequest);

        recyclerView = findViewById(R.id.rvNumbers);
        recyclerView.setHasFixedSize(true);

        adapter = new MyRecyclerViewAdapter(VideoPlayActivity.this, list);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);


        imgMenu = findViewById(R.id.imgMenu);
        imgMenu.setVisibility(View.GONE);
        imgShare = findViewById(R.id.imgShare);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            shareApp();
            }
        });
        // Loads videos related to the current one
        Map<String, String> map = new HashMap<String, String>();
        // The App.URL entry carries the endpoint, and the other entries are the query parameters
        // of the YouTube Data API search.
        map.put(App.URL, AppConstant.ServiceAPI.SEARCH_URL);
        map.put("part", "snippet");
        map.put("relatedToVideoId", model.vid + "");
        map.put("type", "video");
        map.put("key", DEVELOPER_KEY);
        map.put("maxResults", "50");
        // The service code routes the response to the matching case in onTaskCompleted.
        new HttpRequester(VideoPlayActivity.this, map, AppConstant.ServiceCode.SEARCH_REQUEST, false);

    }

    /**
     * Works in whole seconds, e.g. 90500 of 240000 ms gives 90/240, which is 37.5% and truncates
     * to 37. Under one second of total duration the divisor is 0, giving NaN (intValue 0) or
     * Infinity (intValue Integer.MAX_VALUE).
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        long currentSeconds = currentDuration / 1000;
        long totalSeconds = totalDuration / 1000;

        // calculating percentage
        Double percentage = (((double) currentSeconds) / totalSeconds) * 100;

        // return percentage
        return percentage.intValue();
    }

    /**
     * Shows remaining time, not elapsed: duration minus current position, formatted by formatTime.
     * Any exception from the player is printed and the text is left unchanged.
     */
    private void displayCurrentTime() {

        try {
            if (player == null)
                return;
            String formattedTime = formatTime(player.getDurationMillis()
                    - player.getCurrentTimeMillis());
            mPlayTimeTextView.setText(formattedTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shares a text link to this app's store page, built from the package name, through a system
     * chooser.
     */
    public void shareApp() {
        try{
            L.e("");
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareMessage = "Download " + getString(R.string.app_name) + " App\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + " \n";

            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(sharingIntent, "choose one"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Drops the hours part when it is zero, e.g. 65000 ms gives "01:05" and 3725000 ms gives 3725
     * s, 62 min, 1 h, which is "1:02:05".
     */
    private String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        return (hours == 0 ? "" : hours + ":") + String.format("%02d:%02d",
                minutes % 60, seconds % 60);
    }

    LinearLayout lladverties;

    @Override
    public void onClick(View v) {
        // Toggles from the player's actual state. isPause records that the pause came from the
        // user, so onPaused does not resume it.
        if (v.getId() == R.id.play_video) {
            L.e("play");
            if (player != null && !player.isPlaying()) {

                play.setImageResource(R.mipmap.ic_pause);
                isPause = false;
                player.play();
            } else if (player != null && player.isPlaying()) {
                play.setImageResource(R.mipmap.ic_play);
                isPause = true;
                player.pause();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * Set in onInitializationSuccess and released in onDestroy.
     */
    private YouTubePlayer player;

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Recoverable errors show a dialog whose result comes back through onActivityResult. Other
        // errors only show a toast, and player stays null.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format("There was an error initializing the YouTubePlayer (%1$s)", result.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        player = youTubePlayer;
        // When wasRestored is true the player has restored its own video, so nothing is cued
        // again.
        if (!wasRestored) {
            playVideoAtSelection();
        }
    }

    /**
     * Also used to switch videos: it re-attaches this activity as listener, then cues model.vid.
     * Cueing does not start playback; onLoaded does that. Needs player to be non-null.
     */
    private void playVideoAtSelection() {

        player.setPlayerStateChangeListener(this);
        player.setPlaybackEventListener(this);
        player.setOnFullscreenListener(this);
        player.cueVideo(model.vid);
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
    }

    @Override
    public void onFullscreen(boolean _isFullscreen) {
        L.e("fullscreen");
        fullscreen = _isFullscreen;
        doLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        doLayout();
    }

    /**
     * Only the custom control bar changes; the player's own fullscreen is set by the player and in
     * onLoaded.
     */
    private void doLayout() {
        if (fullscreen) {
            mPlayButtonLayout.setVisibility(View.GONE);
        } else {
            mPlayButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    SeekBar.OnSeekBarChangeListener mVideoSeekBarChangeListener
            = new SeekBar.OnSeekBarChangeListener() {
        int seekBarProgress = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            seekBarProgress = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the progress loop while dragging, so the runnable does not overwrite the thumb
            // position. onSeekTo restarts it after the seek.
            mHandler.removeCallbacks(runnable);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress is treated as a percentage of the duration, e.g. 25 of 240000 ms seeks to
            // 60000 ms.
            // Before the player is initialized there is nothing to seek.
            if (player == null)
                return;
            int seekToPosition = (player.getDurationMillis() * seekBarProgress)
                    / 100;
            player.seekToMillis(seekToPosition);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Retries initialization whatever the result code was.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {

            getYouTubePlayerProvider().initialize(DEVELOPER_KEY, this);
        }

    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubePlayerView;
    }

    @Override
    public void onLoading() {
        // Here and in onError, onStopped and onBuffering, any non-playing state is answered by
        // starting playback again and showing the pause icon.
        if (player != null && !player.isPlaying()) {
            player.play();
            play.setImageResource(R.mipmap.ic_pause);
        }
    }

    private boolean isPause = false;

    @Override
    public void onLoaded(String s) {
        // Starts the video as soon as the cue finishes loading, with the remembered fullscreen
        // state.
        player.play();
        play.setImageResource(R.mipmap.ic_pause);
        player.setFullscreen(fullscreen);
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onVideoStarted() {
        // Records the video as recent when playback actually starts, then starts the 100 ms
        // progress loop.
        app.db.setRecent(model.vid, model);
        displayCurrentTime();
        mHandler.postDelayed(runnable, 100);
    }

    @Override
    public void onVideoEnded() {
        player.pause();
        play.setImageResource(R.mipmap.ic_play);
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
        if (player != null && !player.isPlaying()) {
            player.play();
            play.setImageResource(R.mipmap.ic_pause);
        }
    }

    @Override
    public void onPlaying() {
        mHandler.postDelayed(runnable, 100);
        displayCurrentTime();
    }

    @Override
    public void onPaused() {
        // A pause the user did not ask for, seen as isPause still false, is immediately undone.
        if (!isPause) {
            if (player != null && !player.isPlaying()) {
                player.play();
                play.setImageResource(R.mipmap.ic_pause);
            }
        }
    }


    @Override
    public void onStopped() {
        if (player != null && !player.isPlaying()) {
            player.play();
            play.setImageResource(R.mipmap.ic_pause);
        }
    }

    @Override
    public void onBuffering(boolean b) {
        if (player != null && !player.isPlaying()) {
            player.play();
            play.setImageResource(R.mipmap.ic_pause);
        }
    }

    @Override
    public void onSeekTo(int i) {
        mHandler.postDelayed(runnable, 100);
    }

    int position;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player is null if initialization failed or never finished.
        if (player != null) {
            player.release();
        }
        // The receiver may never have been registered or may already be unregistered;
        // unregisterReceiver then throws IllegalArgumentException, which is caught.
        try {
            unregisterReceiver(breciver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-posts itself after each update. If player is null or throws, the exception is caught
     * before the re-post, so the loop ends.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                long totalDuration = player.getDurationMillis();
                long currentDuration = player.getCurrentTimeMillis();
                int progress = getProgressPercentage(currentDuration, totalDuration);
                mSeekBar.setProgress(progress);
                displayCurrentTime();
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public void onItemClick(int position) {
        // Saved for playSelectedVideo, which may run later from the ad-closed broadcast.
        this.position = position;
        next();
    }

    public void next() {
        if ( App.getInstance().interstitialAd.isLoaded()) {
            // Registers the receiver before showing the ad, so the closing broadcast on
            // App.SCREEN6 is not missed.
            App.index = 6;
            // The selected video is played once the ad broadcasts that it was closed
            registerReceiver(breciver, new IntentFilter(App.SCREEN6));
             App.getInstance().showAdLess();
        }else {
            playSelectedVideo();
        }
    }


    BroadcastReceiver breciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.e("");
            playSelectedVideo();
        }
    };


    /**
     * Reached either directly or from the receiver; unregistering first makes the receiver fire at
     * most once per selection, and the catch covers the direct path where it was never registered.
     */
    public void playSelectedVideo() {
        try {
            unregisterReceiver(breciver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Replaces the current model with the clicked related item and cues it in the existing
        // player.
        model = list.get(position);
        playVideoAtSelection();
    }


    @Override
    public void onItemClickFavourite(int position) {
        // If db.checked returns true for the id, only setFavorite is called; otherwise the item is
        // first stored with insertMessage. Both branches flip the in-memory flag so the row
        // redraws without re-reading the database.
        if (App.getInstance().db.checked(list.get(position).vid)) {
            App.getInstance().db.setFavorite(list.get(position).vid);
            if (list.get(position).isFavourite) {
                list.get(position).isFavourite = false;
            } else {
                list.get(position).isFavourite = true;
            }
        } else {
            App.getInstance().db.insertMessage(list.get(position));
            App.getInstance().db.setFavorite(list.get(position).vid);
            if (list.get(position).isFavourite) {
                list.get(position).isFavourite = false;
            } else {
                list.get(position).isFavourite = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClickLiked(int position) {
        // Same flow as onItemClickFavourite, applied to the liked flag with setLiked.
        if (App.getInstance().db.checked(list.get(position).vid)) {
            App.getInstance().db.setLiked(list.get(position).vid);
            if (list.get(position).isLiked) {
                list.get(position).isLiked = false;
            } else {
                list.get(position).isLiked = true;
            }
        } else {
            App.getInstance().db.insertMessage(list.get(position));
            App.getInstance().db.setLiked(list.get(position).vid);
            if (list.get(position).isLiked) {
                list.get(position).isLiked = false;
            } else {
                list.get(position).isLiked = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClickShare(int position) {
        try {
            L.e("");
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // Shares the watch URL of the chosen related video.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=" + list.get(position).vid);

            startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode) {
            case AppConstant.ServiceCode.SEARCH_REQUEST:
                try {
                    // The previous results are cleared before parsing. An exception on any item
                    // stops the loop and skips the notify call, leaving only the items parsed
                    // before it in list.
                    list.clear();

                    JSONObject jobj = new JSONObject(response);
                    JSONArray jArray = jobj.getJSONArray("items");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jitem = jArray.getJSONObject(i);
                        VideoModel video = new VideoModel();
                        JSONObject jSnippet = jitem.getJSONObject("snippet");
                        String title = jSnippet.getString("title");
                        L.e("TITLE::" + title);
                        // Titles can contain HTML entities, which html2text turns into plain text.
                        video.title = html2text(title);

                        JSONObject jId = jitem.getJSONObject("id");

                        String videoId = jId.getString("videoId");
                        L.e("VID::" + videoId);
                        video.vid = videoId;
                        // Flags come from the local database, so marks set earlier show on freshly
                        // fetched items.
                        video.isFavourite = App.getInstance().db.isFavorite(video.vid);
                        video.isLiked = App.getInstance().db.isLiked(video.vid);

                        // The thumbnail URL is built from the video id, not read from the
                        // response.
                        video.thumb = "https://img.youtube.com/vi/" + video.vid + "/0.jpg";
                        list.add(video);
                    }

                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError() {

    }
}
