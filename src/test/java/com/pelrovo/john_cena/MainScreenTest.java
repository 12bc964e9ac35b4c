/*
 * Tests the main screen after AppHost.start: the tab titles and banner, the interstitial on tab
 * changes, and the exit dialog on back. It also covers the left drawer's entries, falling back to
 * the web store page, and sharing the app from the toolbar. Drawer tests draw frames by hand so
 * the drawer's animation moves forward. Started intents are read from the activity's shadow
 * without being opened.
 */
package com.pelrovo.john_cena;

import static android.os.Looper.getMainLooper;
import static com.pelrovo.john_cena.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The main screen, its left drawer and sharing the app. */
@RunWith(HostRunner.class)
public class MainScreenTest {

    private final AppHost host = new AppHost();
    private MainActivity main;
    private TabLayout tabs;

    @Before
    public void start() {
        main = (MainActivity) host.start();
        tabs = (TabLayout) main.findViewById(R.id.tab_layout);
    }

    private static String shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Unwraps the chooser and returns the text of the send intent inside it.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Draws the window, as the screen does every frame, so that the drawer's animation runs. */
    private void drawFrames() {
        // 30 frames with 20 ms of idling each give the drawer about 600 ms to open or close.
        View window = main.getWindow().getDecorView();
        for (int i = 0; i < 30; i++) {
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void mainScreenShowsFourTitledTabsAndABanner() {
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Top", "Recent", "Favourite", "Like"};
        for (int i = 0; i < 4; i++) {
            TextView title = (TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_title);
            assertEquals(titles[i], title.getText().toString());
        }
        assertTrue(((LinearLayout) main.findViewById(R.id.lladverties)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void everyThirdTabChangeShowsAnInterstitial() {
        InterstitialAd ad = App.getInstance().interstitialAd;
        // Two tab changes leave the ad loaded; the third change shows it.
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        assertTrue(ad.isLoaded());

        tabs.getTabAt(3).select();

        assertFalse("the ad is showing", ad.isLoaded());
        // The tab still switches while the ad is showing.
        assertEquals(3, main.viewPager.getCurrentItem());
        shadowOf(getMainLooper()).idle();
        // Idling closes the ad, and it is loaded again.
        assertTrue("closed and loaded again", ad.isLoaded());
    }

    @Test
    public void backAsksToExitAndYesCloses() {
        // True means the back key was handled, and only the dialog appears.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // An appcompat dialog keeps its title in its own alertTitle view.
        TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Exit Application", title.getText().toString());
        assertFalse(main.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerMenuSwitchesTabsOpensTheStorePageAndSharesTheApp() {
        main.imgMenu.performClick();
        drawFrames();
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.LEFT));

        // Drawer row 2 moves the pager to page 2 and closes the drawer.
        row(main.mFrag.rvSeriesList, 2, R.id.llseries).performClick();
        drawFrames();
        assertEquals(2, main.viewPager.getCurrentItem());
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.LEFT));

        // Row 4 opens the store page by its market address.
        row(main.mFrag.rvSeriesList, 4, R.id.llseries).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=com.pelrovo.john_cena"), shadowOf(main).getNextStartedActivity().getData());

        // Row 5 shares the app's text, the same as the toolbar button.
        row(main.mFrag.rvSeriesList, 5, R.id.llseries).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Download Videos App\nhttps://play.google.com/store/apps/details?id=com.pelrovo.john_cena \n",
                shared(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void feedbackFallsBackToTheWebStorePageWithoutAStoreApp() {
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.pelrovo.john_cena");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web address resolves. checkActivities makes starting an intent that nothing
        // resolves fail, so the web page is what gets started.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(App.getInstance()).checkActivities(true);

        main.rateApp();

        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void toolbarShareSharesTheApp() {
        main.imgShare.performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals("Download Videos App\nhttps://play.google.com/store/apps/details?id=com.pelrovo.john_cena \n",
                shared(chooser));
        // The shared intent also carries "Videos" as its subject.
        assertEquals("Videos", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
