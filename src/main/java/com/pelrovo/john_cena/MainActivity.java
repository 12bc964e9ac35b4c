/*
 * Main screen with four video lists in a swipeable pager tied to a tab strip, a left drawer menu,
 * a banner ad and a confirm-before-exit back key. Tab selection moves the pager and calls the
 * matching fragment's onLoad, and every third selection shows App's shared interstitial when one
 * is loaded. The drawer fragment reports back through an APPVIDEOTAB broadcast whose "position"
 * extra picks a page (0 to 3), rating (4) or sharing (5). The pager adapter keeps the fragments it
 * creates in tab1 to tab4, which is how the tab listener reaches them.
 */
package com.pelrovo.john_cena;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelrovo.john_cena.Fragment.FavouriteVideo;
import com.pelrovo.john_cena.Fragment.LikeddVideo;
import com.pelrovo.john_cena.Fragment.MenuLeftFragment;
import com.pelrovo.john_cena.Fragment.RecentVideo;
import com.pelrovo.john_cena.Fragment.TopVideo;

public class MainActivity extends AppCompatActivity {

    /**
     * Action the drawer menu broadcasts on; the receiver is registered in onCreate and removed in
     * onDestroy.
     */
    public static String APPVIDEOTAB = "app.video.tab";
    /**
     * Tab titles indexed by tab position, refilled on every createTabView call.
     */
    private final String[] LABEL = new String[4];
    /**
     * Set by PagerAdapter.getItem, so each stays null until the pager first builds that page.
     */
    public TopVideo tab1;
    public RecentVideo tab2;
    public FavouriteVideo tab3;
    public LikeddVideo tab4;

    public ViewPager viewPager;

    public DrawerLayout drawerLayout;
    public ImageView imgMenu, imgShare;
    public MenuLeftFragment mFrag;

    public AdView adView;
    public LinearLayout adMobLayout;
    /**
     * Tab selections since the last ad attempt; reset to 0 on the third.
     */
    public int incrementCount;
    private InterstitialAd interstitialAd;
    private InterstitialAd interstitialAdForce;

    public void rateApp() {
        // Tries the store app's market scheme first; if no activity handles it, the catch opens
        // the web store page for the same package.
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }

    public void openLeftDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    public void closeLeftDrawer() {
        drawerLayout.closeDrawers();
    }

    public void shareApp() {
        try {
            L.e("");
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The message is the app name plus a store link built from the package name; any
            // failure to start the chooser is only printed.
            String sAux = "Download " + getString(R.string.app_name) + " App\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id=" + MainActivity.this.getApplicationContext().getPackageName() + " \n";
            intent.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareVideo(String vid) {
        try {
            L.e("");
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            // vid goes in as the v parameter of a YouTube watch address.
            String sAux = "https://www.youtube.com/watch?v=" + vid;
            intent.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer);
        imgMenu = findViewById(R.id.imgMenu);
        imgShare = findViewById(R.id.imgShare);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLeftDrawer();
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Tabs are added in the order 0 to 3, which must match LABEL and the adapter's positions.
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(0)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(1)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(2)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(3)));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = findViewById(R.id.pager);
        // The page count is taken from the tab strip, 4 here.
        PagerAdapter adapter = new PagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Keeps the tab strip in step with swipes; the selection it makes also reaches the
        // listener below, so swipes count toward incrementCount too.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                App.tabindex = tab.getPosition();
                incrementCount++;
                // Example: selections 1 and 2 only count; the third tries the ad and resets to 0
                // whether or not one was loaded, so the next try comes at selection 6.
                if (incrementCount == 3) {
                    L.e("");
                    if (App.getInstance().interstitialAd.isLoaded()) {
                        // This sets isRequired, so when the ad closes App broadcasts for whatever
                        // App.index holds at that moment.
                        App.getInstance().showAdForceFully();
                    }
                    incrementCount = 0;
                }

                switch (tab.getPosition()) {
                    case 0:
                        // A tab field is null until the adapter has built that page; onLoad is
                        // called only on the fragment for the tab just chosen.
                        if (tab1 != null) {
                            tab1.onLoad();
                        }
                        break;
                    case 1:
                        if (tab2 != null) {
                            tab2.onLoad();
                        }
                        break;
                    case 2:
                        if (tab3 != null) {
                            tab3.onLoad();
                        }
                        break;
                    case 3:
                        if (tab4 != null) {
                            tab4.onLoad();
                        }
                        break;
                }
                // Moves the pager for tab taps; after a swipe the pager is already on this page.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        adMobLayout = findViewById(R.id.lladverties);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        // Reads the banner id App holds right now, so the banner gets the server's id only if the
        // settings reply arrived before this screen was created.
        adView.setAdUnitId(App.app_banner_add);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobLayout.addView(adView);
        adView.loadAd(adRequest);

        interstitialAdForce = new InterstitialAd(this);
        interstitialAdForce.setAdUnitId(App.app_force_interstial_add);
        // Starts a fresh load of the shared interstitial, then counts this opening of the main
        // screen toward the forced-ad threshold.
        App.getInstance().requestAd();
        App.getInstance().showAdForceInter();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mFrag = new MenuLeftFragment();
        transaction.replace(R.id.menu_frame_left, mFrag);
        // Puts the drawer menu fragment into the left drawer frame.
        transaction.commit();

        registerReceiver(breciverTab, new IntentFilter(APPVIDEOTAB));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; it is caught and printed.
            unregisterReceiver(breciverTab);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public interface onTabListner {
        public void onReceived();
    }

    BroadcastReceiver breciverTab = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.e("");
            // The drawer is closed for every message before acting on it.
            MainActivity.this.closeLeftDrawer();
            // A missing extra reads as 0 and opens the first page; values above 5 only close the
            // drawer.
            if (intent.getIntExtra("position", 0) == 0) {
                viewPager.setCurrentItem(0);
            } else if (intent.getIntExtra("position", 0) == 1) {
                viewPager.setCurrentItem(1);
            } else if (intent.getIntExtra("position", 0) == 2) {
                viewPager.setCurrentItem(2);
            } else if (intent.getIntExtra("position", 0) == 3) {
                viewPager.setCurrentItem(3);
            } else if (intent.getIntExtra("position", 0) == 4) {
                rateApp();
            } else if (intent.getIntExtra("position", 0) == 5) {
                shareApp();
            }
        }
    };

    public View createTabView(final int position) {
        final LayoutInflater li = LayoutInflater.from(this);
        final View view = li.inflate(R.layout.tabs_custome, null);
        final TextView textView = view.findViewById(R.id.tab_title);

        LABEL[0] = getResources().getString(R.string.top);
        LABEL[1] = getResources().getString(R.string.recent);
        LABEL[2] = getResources().getString(R.string.favourite);
        LABEL[3] = getResources().getString(R.string.like);

        // Positions 0 to 3 each get the same selector colour, centring and their LABEL title; any
        // other position returns the layout with its title left unset.
        if (position == 0) {
            textView.setTextColor(getResources().getColorStateList(
                    R.color.group_text_selector));
            textView.setGravity(Gravity.CENTER);
            textView.setText(LABEL[position]);
        } else if (position == 1) {
            textView.setTextColor(getResources().getColorStateList(
                    R.color.group_text_selector));
            textView.setGravity(Gravity.CENTER);
            textView.setText(LABEL[position]);
        } else if (position == 2) {
            textView.setTextColor(getResources().getColorStateList(
                    R.color.group_text_selector));
            textView.setGravity(Gravity.CENTER);
            textView.setText(LABEL[position]);
        } else if (position == 3) {
            textView.setTextColor(getResources().getColorStateList(
                    R.color.group_text_selector));
            textView.setGravity(Gravity.CENTER);
            textView.setText(LABEL[position]);
        }

        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed here, and only the dialog's Yes closes the activity; No just
        // dismisses the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Exit Application")
                    .setMessage("Are you sure you want to close ?")
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    MainActivity.this.finish();
                                }
                            }).setNegativeButton("No", null)
                    .show();

            return true;
        } else {

            // All other keys keep their default handling.
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * FragmentStatePagerAdapter may drop and rebuild pages; each rebuild makes a new fragment and
     * overwrites the matching tab field, so the fields point at the latest instance.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    tab1 = new TopVideo();
                    return tab1;
                case 1:
                    tab2 = new RecentVideo();
                    return tab2;
                case 2:
                    tab3 = new FavouriteVideo();
                    return tab3;
                case 3:
                    tab4 = new LikeddVideo();
                    return tab4;
                // Not reached while the page count is 4.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }
}
