/*
 * Checks start-up. The App's settings request for category 16 sets the ad unit ids and counters
 * and loads the interstitial, and the video list is loaded as well. The splash shows the version,
 * then the ad, then MainActivity through the App.SCREEN1 broadcast. Other tests cover a missing
 * ad, leaving with back, and a settings reply that failed or lacks its keys. Checks on start-up
 * data come after AppHost.awaitService, and the stub InterstitialAd loads at once and closes right
 * after being shown.
 */
package com.pelrovo.john_cena;

import static android.os.Looper.getMainLooper;
import static com.pelrovo.john_cena.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.pelrovo.john_cena.Model.VideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app's start-up requests and the splash screen. */
@RunWith(HostRunner.class)
public class SplashTest {

    @Test
    public void startLoadsTheAdSettingsAndTheVideoListOfCategory16() {
        AppHost.awaitService();

        List<VideoModel> list = App.getInstance().list;
        assertEquals(4, list.size());
        assertEquals("Match Highlights", list.get(0).title);
        assertEquals("aB3dE5gH7jK", list.get(0).vid);
        // Each thumbnail is the service URL with services/ swapped for images/<vid>.jpg.
        assertEquals(System.getProperty("service.url").replace("services/", "images/aB3dE5gH7jK.jpg"),
                list.get(0).thumb);
        assertEquals("interstitial-16", App.app_interstial_add);
        assertEquals("force-banner-16", App.app_force_banner_add);
        assertEquals(2, (int) App.app_standard_ads_show_counter);
        assertEquals(3, (int) App.app_force_ads_show_counter);
        assertTrue(App.getInstance().interstitialAd.isLoaded());
    }

    @Test
    public void splashShowsTheVersionThenTheAdThenTheMainScreen() {
        AppHost host = new AppHost();
        Activity splash = host.launch();
        assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.copyright)).getText().toString());

        AppHost.awaitService();
        // At 9.9 s nothing newer than the splash has started. The next 0.1 s reaches the 10 s
        // mark, where the ad shows and the stub closes it on the following looper turn.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertSame(splash, host.follow());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        // the main screen opens from the broadcast sent once the ad closed
        List<String> sent = new ArrayList<>();
        for (Intent intent : shadowOf(App.getInstance()).getBroadcastIntents()) {
            sent.add(intent.getAction());
        }
        // Exactly one broadcast, SCREEN1, is expected.
        assertEquals(List.of(App.SCREEN1), sent);
        assertTrue(host.follow() instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withNoAdLoadedTheMainScreenOpensAtOnce() {
        AppHost host = new AppHost();
        host.launch();
        AppHost.awaitService();
        // loadAd was never called on this new InterstitialAd, so isLoaded is false, and the splash
        // is expected to skip both the ad and the broadcast.
        App.getInstance().interstitialAd = new InterstitialAd(App.getInstance());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(shadowOf(App.getInstance()).getBroadcastIntents().isEmpty());
        assertTrue(host.follow() instanceof MainActivity);
    }

    @Test
    public void leavingTheSplashWithBackOpensNothingLater() {
        AppHost host = new AppHost();
        Activity splash = host.launch();
        AppHost.awaitService();

        // Back before the 10 s mark must cancel the pending step, so nothing starts later.
        splash.onBackPressed();
        assertNull(host.follow());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
    }

    @Test
    public void aFailedOrBrokenSettingsReplyStillListsTheVideosAndATapWorks() {
        AppHost.awaitService();
        App app = App.getInstance();
        // the app starts afresh with no network, so the settings request fails at once
        app.interstitialAd = null;
        app.list.clear();
        AppHost.network(NetworkInfo.State.DISCONNECTED);
        app.onCreate();
        AppHost.network(NetworkInfo.State.CONNECTED);
        AppHost host = new AppHost();
        host.launch();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        MainActivity main = (MainActivity) host.follow();

        // a settings reply that lacks its keys still leads to the video list
        app.onTaskCompleted("{}", 1);
        AppHost.await(() -> !app.list.isEmpty());
        assertEquals(4, app.list.size());
        // The tab is told to load again, so it shows the list that filled in after it was created.
        main.tab1.onLoad();
        row(main.tab1.recyclerView, 0, R.id.ivThumb).performClick();
        assertTrue(host.follow() instanceof video_preview);
    }
}
