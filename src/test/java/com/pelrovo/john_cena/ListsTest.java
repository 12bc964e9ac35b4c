/*
 * Drives the main screen's four tabs (Top, Recent, Favourite and Like as tab1 to tab4) after
 * AppHost.start has passed the splash. Rows are found with AppHost.row, clicked, and the screens
 * they start are opened with host.follow. The tests check list contents from the stub's videos,
 * which screen a tap opens with which "model", and that row actions are written to the database
 * and show up on the other tabs.
 */
package com.pelrovo.john_cena;

import static android.os.Looper.getMainLooper;
import static com.pelrovo.john_cena.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrovo.john_cena.API.DatabaseHelper;
import com.pelrovo.john_cena.Model.VideoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The four tabs' lists, a tap on a row, and the row actions. */
@RunWith(HostRunner.class)
public class ListsTest {

    private final AppHost host = new AppHost();
    private MainActivity main;

    @Before
    public void start() {
        main = (MainActivity) host.start();
    }

    private void selectTab(int position) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Runs the main looper so the work queued by the tab change finishes before the list is
        // read.
        shadowOf(getMainLooper()).idle();
    }

    private static List<String> titles(List<VideoModel> list) {
        List<String> titles = new ArrayList<>();
        for (VideoModel video : list) {
            titles.add(video.title);
        }
        return titles;
    }

    private static int icon(ImageView view) {
        // The resource the icon was made from tells the selected icon apart from the plain one.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Opens the Top tab's row through the preview's play button, as a user watches it. */
    private void watch(int position) {
        // Watching takes the route a user takes: the Top row opens the preview, its play button
        // opens the player, and one second of idling lets the player run.
        selectTab(0);
        row(main.tab1.recyclerView, position, R.id.ivThumb).performClick();
        host.follow().findViewById(R.id.btnVideoPlay).performClick();
        host.follow();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void topTabListsTheServiceVideosAndATapOpensThePreview() {
        RecyclerView list = main.tab1.recyclerView;
        assertEquals(List.of("Match Highlights", "Ring Entrance", "Title Win", "Interview and Promo"),
                titles(main.tab1.list));
        assertEquals("Ring Entrance", ((TextView) row(list, 1, R.id.tvTitle)).getText().toString());

        row(list, 1, R.id.ivThumb).performClick();
        Activity preview = host.follow();

        assertTrue(preview instanceof video_preview);
        assertEquals("mN0pQ2sT4vW", ((VideoModel) preview.getIntent().getSerializableExtra("model")).vid);
    }

    @Test
    public void recentTabListsWatchedVideosNewestFirstAndATapOpensThePlayer() {
        // Watches Title Win and then Match Highlights, so newest first puts Match Highlights at
        // row 0 and Title Win, vid xY6zA8cD0fG, at row 1.
        watch(2);
        watch(0);
        selectTab(1);

        assertEquals(List.of("Match Highlights", "Title Win"), titles(main.tab2.list));
        row(main.tab2.recyclerView, 1, R.id.ivThumb).performClick();
        Activity player = host.follow();
        assertTrue(player instanceof VideoPlayActivity);
        assertEquals("xY6zA8cD0fG", ((VideoModel) player.getIntent().getSerializableExtra("model")).vid);
    }

    @Test
    public void favouriteAndLikeOnARowAreStoredListedOnTheirTabsAndOpenThePlayer() {
        ImageView favourite = (ImageView) row(main.tab1.recyclerView, 2, R.id.ivFavourite);
        // Before the tap, row 2 shows the plain favourite icon.
        assertEquals(R.mipmap.favourite_black, icon(favourite));
        favourite.performClick();
        // Row 3 is Interview and Promo, vid hJ1kL3nP5rS, so only that video ends up on the Like
        // tab.
        row(main.tab1.recyclerView, 3, R.id.ivLiked).performClick();

        assertEquals(R.mipmap.favourite_black_selected,
                icon((ImageView) row(main.tab1.recyclerView, 2, R.id.ivFavourite)));
        assertEquals(R.mipmap.like_black_selected, icon((ImageView) row(main.tab1.recyclerView, 3, R.id.ivLiked)));
        selectTab(2);
        assertEquals(List.of("Title Win"), titles(main.tab3.list));
        row(main.tab3.recyclerView, 0, R.id.ivThumb).performClick();
        // A tap on a Favourite or Like row opens the player, not the preview.
        assertTrue(host.follow() instanceof VideoPlayActivity);
        selectTab(3);
        assertEquals(List.of("Interview and Promo"), titles(main.tab4.list));
        row(main.tab4.recyclerView, 0, R.id.ivThumb).performClick();
        assertTrue(host.follow() instanceof VideoPlayActivity);

        // a second tap takes it back: the Like tab's list loses it when next shown
        row(main.tab4.recyclerView, 0, R.id.ivLiked).performClick();
        assertFalse(App.getInstance().db.isLiked("hJ1kL3nP5rS"));
        // Going to another tab and back makes the Like tab reload from the database.
        selectTab(0);
        selectTab(3);
        assertTrue(main.tab4.list.isEmpty());
    }

    @Test
    public void anUpgradeOfTheDatabaseStartsAnEmptyVideosTable() {
        row(main.tab1.recyclerView, 2, R.id.ivFavourite).performClick();
        DatabaseHelper db = App.getInstance().db;

        // Upgrading from version 1 to 2 starts the videos table empty, so the favourite stored
        // above is gone, while a new like is stored again.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);

        assertFalse(db.checked("xY6zA8cD0fG"));
        row(main.tab1.recyclerView, 3, R.id.ivLiked).performClick();
        assertTrue(db.isLiked("hJ1kL3nP5rS"));
    }

    @Test
    public void shareOnARowSharesTheVideoLink() {
        row(main.tab1.recyclerView, 0, R.id.ivShare).performClick();

        // Sharing starts a chooser that wraps the send intent, so the link is read from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=aB3dE5gH7jK", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
