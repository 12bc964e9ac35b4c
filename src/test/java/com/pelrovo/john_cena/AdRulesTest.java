/*
 * Tests App's ad methods, each starting from a ready service, ad counter 0, index 3 and no pending
 * broadcasts. A test calls one method a set number of times and checks ad.isLoaded(): false means
 * the interstitial is showing, and true means it was skipped or has reloaded. The test then reads
 * the broadcasts with sent(). Every method except showAdNoCallBack broadcasts the screen action
 * for App.index, whether the ad showed or not.
 */
package com.pelrovo.john_cena;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/** App's ad rules and the broadcast each sends once the ad is closed or skipped. */
@RunWith(HostRunner.class)
public class AdRulesTest {

    private App app;
    private InterstitialAd ad;

    @Before
    public void loadSettings() {
        // interstitialAd is only set once the start-up requests are answered, so without this wait
        // it could still be null.
        AppHost.awaitService();
        app = App.getInstance();
        ad = app.interstitialAd;
        App.index = 3;
        // The counter and index are static, so they carry over between tests unless reset here.
        App.var_ads_show_counter = 0;
        shadowOf(app).clearBroadcastIntents();
    }

    /** The broadcasts sent once the ads have closed. */
    private List<String> sent() {
        // Running the main looper lets a shown ad close and its broadcast be sent before the list
        // is read.
        shadowOf(getMainLooper()).idle();
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        // Cleared so the next sent() call only returns broadcasts from later calls.
        shadowOf(app).clearBroadcastIntents();
        return actions;
    }

    @Test
    public void showAdShowsOnEverySecondCallAndBroadcastsEachTime() {
        // First call: counter 1, not a second call, so the ad stays loaded, yet SCREEN3 is still
        // broadcast.
        app.showAd();
        assertTrue(ad.isLoaded());
        assertEquals(List.of(App.SCREEN3), sent());

        app.showAd();
        assertFalse("the ad is showing", ad.isLoaded());
        assertEquals(List.of(App.SCREEN3), sent());
        assertTrue("loaded again once closed", ad.isLoaded());
    }

    @Test
    public void showAdLessShowsOnEveryFifthCall() {
        // Calls one to four all skip the ad; the fifth shows it. All five broadcast.
        for (int i = 1; i <= 4; i++) {
            app.showAdLess();
            assertTrue(ad.isLoaded());
        }
        app.showAdLess();
        assertFalse(ad.isLoaded());
        assertEquals(List.of(App.SCREEN3, App.SCREEN3, App.SCREEN3, App.SCREEN3, App.SCREEN3), sent());
    }

    @Test
    public void showAdForceInterShowsOnTheSettingsForceCount() {
        // The settings from the stub service give a force count of 3, so calls one and two skip
        // and call three shows.
        app.showAdForceInter();
        app.showAdForceInter();
        assertTrue(ad.isLoaded());
        app.showAdForceInter();
        assertFalse("shown on the 3rd call, as force_interstitial_ads_show_counter says", ad.isLoaded());
        assertEquals(List.of(App.SCREEN3, App.SCREEN3, App.SCREEN3), sent());
    }

    @Test
    public void showAdForceFullyBroadcastsTheScreenOfIndexAfterTheAd() {
        String[] screens = {App.SCREEN1, App.SCREEN2, App.SCREEN3, App.SCREEN4, App.SCREEN5, App.SCREEN6};
        for (int i = 1; i <= 6; i++) {
            // Index i maps to screens[i - 1], for example index 4 to SCREEN4.
            App.index = i;
            app.showAdForceFully();
            assertFalse(ad.isLoaded());
            assertEquals(List.of(screens[i - 1]), sent());
        }

        // A fresh InterstitialAd has nothing loaded; the broadcast comes without idling and uses
        // index 6, left over from the loop.
        app.interstitialAd = new InterstitialAd(app);
        app.showAdForceFully();
        assertEquals("with no ad loaded, at once", App.SCREEN6, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void showAdNoCallBackShowsTheAdAndBroadcastsNothing() {
        app.showAdNoCallBack();
        assertFalse(ad.isLoaded());
        assertEquals(List.of(), sent());
        assertTrue(ad.isLoaded());
    }
}
