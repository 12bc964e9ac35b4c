// Stand-in for the YouTube Android Player API (a video renderer, not rebuilt here): a view that
// shows the cued video's id as a plain placeholder, and a player that keeps its own state, its
// time following the clock while it plays, up to a duration of its own.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    /**
     * Every video lasts a fixed 180000 ms here, whatever its id, whereas the real player reports
     * each video's own length.
     */
    static final int DURATION_MILLIS = 180000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored, and initialization always succeeds on a later main-looper
        // turn. The real view connects to the YouTube service and can report failure.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    private class Player implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private OnFullscreenListener fullscreenListener;
        private String videoId;
        private boolean started;
        private boolean playing;
        // the position when playing last started or stopped, and the clock's time then
        private int position;
        private long since;

        private final Runnable end = new Runnable() {
            @Override
            public void run() {
                position = DURATION_MILLIS;
                playing = false;
                if (stateListener != null) stateListener.onVideoEnded();
            }
        };

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        /**
         * The style is ignored here, whereas the real player changes its on-screen controls.
         */
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void cueVideo(String id) {
            handler.removeCallbacks(end);
            videoId = id;
            started = false;
            playing = false;
            position = 0;
            setText(id);
            if (stateListener != null) stateListener.onLoading();
            if (stateListener != null) stateListener.onLoaded(id);
        }

        @Override
        public void play() {
            if (videoId == null || playing) return;
            if (position >= DURATION_MILLIS) position = 0;
            playing = true;
            since = SystemClock.uptimeMillis();
            handler.postDelayed(end, DURATION_MILLIS - position);
            if (playbackListener != null) playbackListener.onPlaying();
            if (!started) {
                started = true;
                if (stateListener != null) stateListener.onVideoStarted();
            }
        }

        @Override
        public void pause() {
            if (!playing) return;
            position = getCurrentTimeMillis();
            playing = false;
            handler.removeCallbacks(end);
            if (playbackListener != null) playbackListener.onPaused();
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public int getDurationMillis() {
            return DURATION_MILLIS;
        }

        @Override
        public int getCurrentTimeMillis() {
            if (!playing) return position;
            return (int) Math.min(DURATION_MILLIS, position + SystemClock.uptimeMillis() - since);
        }

        @Override
        public void seekToMillis(int millis) {
            position = Math.max(0, Math.min(DURATION_MILLIS, millis));
            if (playing) {
                since = SystemClock.uptimeMillis();
                handler.removeCallbacks(end);
                handler.postDelayed(end, DURATION_MILLIS - position);
            }
            if (playbackListener != null) playbackListener.onSeekTo(position);
        }

        /**
         * This only tells the listener, whereas the real player also moves its view into or out of
         * fullscreen.
         */
        @Override
        public void setFullscreen(boolean fullscreen) {
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        @Override
        public void release() {
            handler.removeCallbacks(end);
            playing = false;
            stateListener = null;
            playbackListener = null;
            fullscreenListener = null;
        }
    }
}
