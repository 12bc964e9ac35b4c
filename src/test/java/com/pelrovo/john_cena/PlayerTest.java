/*
 * Drives the app from the main screen's video list through the preview screen into
 * VideoPlayActivity, with the stub YouTube player showing the cued video id as its text. The
 * helpers chain together. preview taps a row's thumbnail and follows the activity it starts.
 * player then taps the preview's play button, follows again and idles the main looper so the
 * stub's posted initialization runs. Timed checks move the main looper clock forward, and the stub
 * player reads that clock through SystemClock against a fixed 180-second length.
 */
package com.pelrovo.john_cena;

import static android.os.Looper.getMainLooper;
import static com.pelrovo.john_cena.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.pelrovo.john_cena.Model.VideoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The video preview, the player and its related videos. */
@RunWith(HostRunner.class)
public class PlayerTest {

    private final AppHost host = new AppHost();
    private MainActivity main;

    @Before
    public void start() {
        main = (MainActivity) host.start();
    }

    private video_preview preview(int position) {
        row(main.tab1.recyclerView, position, R.id.ivThumb).performClick();
        return (video_preview) host.follow();
    }

    private VideoPlayActivity player(int position) {
        preview(position).findViewById(R.id.btnVideoPlay).performClick();
        VideoPlayActivity player = (VideoPlayActivity) host.follow();
        // Idling runs the stub's posted onInitializationSuccess, so the player exists before the
        // test touches its controls.
        shadowOf(getMainLooper()).idle();
        return player;
    }

    private static String text(VideoPlayActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * Index 0 of the database's recent list is expected to be the video played most recently.
     */
    private static String firstRecent() {
        ArrayList<VideoModel> recent = new ArrayList<>();
        App.getInstance().db.getRecentList(recent);
        return recent.get(0).vid;
    }

    @Test
    public void previewPlaysAtOnceFromItsButtonAndBehindAnAdFromTheImage() {
        video_preview preview = preview(1);
        View button = preview.findViewById(R.id.btnVideoPlay);
        button.performClick();
        // getNextStartedActivity also takes the intent off Robolectric's queue, so later calls see
        // only newer starts.
        Intent play = shadowOf(preview).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("mN0pQ2sT4vW", ((VideoModel) play.getSerializableExtra("model")).vid);

        // the video's image stands just before the play button
        ViewGroup screen = (ViewGroup) button.getParent();
        // Tapping the image shows the interstitial first. The stub ad opens and closes only on the
        // next looper turn, so nothing starts until the idle below.
        screen.getChildAt(screen.indexOfChild(button) - 1).performClick();
        assertNull("the ad is showing", shadowOf(preview).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

        preview.imgShare.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(preview).getNextStartedActivity().getAction());
    }

    @Test
    public void playerPlaysPausesSeeksFollowsTheClockAndRecordsTheVideo() {
        VideoPlayActivity player = player(0);
        ImageView play = (ImageView) player.findViewById(R.id.play_video);
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.video_seekbar);
        assertEquals("aB3dE5gH7jK", text(player, R.id.youtubeplayerfragment));
        assertEquals(R.mipmap.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals("aB3dE5gH7jK", firstRecent());

        // play_time shows the time left, cut to whole seconds. After 90.5 s, 180 - 90.5 = 89.5 s
        // remain, shown as 01:29, and 90.5 / 180 gives progress 50.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(90500));
        assertEquals("01:29", text(player, R.id.play_time));
        assertEquals(50, seekBar.getProgress());

        play.performClick();
        assertEquals(R.mipmap.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The clock moves 30 s while paused, but the time left stays at 01:29.
        assertEquals("01:29", text(player, R.id.play_time));

        play.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(36));
        // Resumed for 36 s: 90.5 + 36 = 126.5 s played, so 53.5 s remain (00:53), and 126.5 / 180
        // ≈ 70.3 gives progress 70.
        assertEquals("00:53", text(player, R.id.play_time));
        assertEquals(70, seekBar.getProgress());

        // dragging the seek bar to a quarter seeks there once the drag ends
        player.mVideoSeekBarChangeListener.onStartTrackingTouch(seekBar);
        player.mVideoSeekBarChangeListener.onProgressChanged(seekBar, 25, true);
        player.mVideoSeekBarChangeListener.onStopTrackingTouch(seekBar);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // Progress 25 is 45 s into the video. Half a second later 134.5 s remain, shown as 02:14.
        assertEquals("02:14", text(player, R.id.play_time));

        player.imgShare.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(player).getNextStartedActivity().getAction());
    }

    @Test
    public void aSeekBarDragBeforeThePlayerIsReadyIsIgnored() {
        Intent intent = new Intent(main, VideoPlayActivity.class).putExtra("model", main.tab1.list.get(0));
        // Only create() runs and the looper is not idled, so the stub's posted initialization has
        // not happened when the drag events come.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).create().get();
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.video_seekbar);

        player.mVideoSeekBarChangeListener.onStartTrackingTouch(seekBar);
        player.mVideoSeekBarChangeListener.onProgressChanged(seekBar, 25, true);
        player.mVideoSeekBarChangeListener.onStopTrackingTouch(seekBar);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The idle lets initialization cue the video, and the cued id still shows after the drag
        // that came before the player existed.
        assertEquals("aB3dE5gH7jK", text(player, R.id.youtubeplayerfragment));
    }

    @Test
    public void fullscreenReportedByThePlayerHidesTheControls() throws Exception {
        VideoPlayActivity player = player(0);
        // The player field is private, so reflection fetches the stub player in order to fire its
        // fullscreen callback directly.
        Field field = VideoPlayActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        YouTubePlayer youTubePlayer = (YouTubePlayer) field.get(player);

        youTubePlayer.setFullscreen(true);
        assertEquals(View.GONE, player.findViewById(R.id.video_control).getVisibility());
        youTubePlayer.setFullscreen(false);
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_control).getVisibility());
    }

    @Test
    public void relatedVideosListTheCategorysOthersAndATapPlaysOne() {
        VideoPlayActivity player = player(0);
        // AppHost.await holds the test until the related list has entries, before any titles are
        // read.
        AppHost.await(() -> !player.list.isEmpty());
        List<String> titles = new ArrayList<>();
        for (VideoModel video : player.list) {
            titles.add(video.title);
        }
        // The playing video, Match Highlights (aB3dE5gH7jK), is expected to be left out of the
        // list, leaving its category's other three.
        assertEquals(List.of("Ring Entrance", "Title Win", "Interview and Promo"), titles);

        // Row 1 is xY6zA8cD0fG. Tapping it cues that video in the same player and records it as
        // most recent.
        row(player.recyclerView, 1, R.id.ivThumb).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("xY6zA8cD0fG", text(player, R.id.youtubeplayerfragment));
        assertEquals("xY6zA8cD0fG", firstRecent());

        // Row 0 (mN0pQ2sT4vW) is marked favourite and liked in the database. It is then shared as
        // a YouTube watch link.
        row(player.recyclerView, 0, R.id.ivFavourite).performClick();
        row(player.recyclerView, 0, R.id.ivLiked).performClick();
        assertTrue(App.getInstance().db.isFavorite("mN0pQ2sT4vW"));
        assertTrue(App.getInstance().db.isLiked("mN0pQ2sT4vW"));
        row(player.recyclerView, 0, R.id.ivShare).performClick();
        // A chooser carries the real share intent in EXTRA_INTENT, which is where the link text is
        // read from.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=mN0pQ2sT4vW", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
