/*
 * Shows a preview screen for the VideoModel in the launching intent and opens VideoPlayActivity
 * with that same model. imageClick first shows a preloaded interstitial when one is ready. Its
 * onAdClosed listener reloads the next ad and opens the player. Otherwise imageClick opens the
 * player directly, and btnplay always does. The share button sends a store link for this app.
 */
package com.pelrovo.john_cena;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelrovo.john_cena.Fragment.MenuLeftFragment;
import com.pelrovo.john_cena.Model.VideoModel;

public class video_preview extends AppCompatActivity {
    ImageView btnplay;
    VideoModel model;
    public DrawerLayout drawerLayout;
    public ImageView imgMenu;
    public ImageView imgShare;
    public MenuLeftFragment mFrag;
    /**
     * Loaded once in onCreate and reloaded after every close, so a later imageClick can show it
     * again.
     */
    private InterstitialAd mInterstitialAd;
    App app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_preview);
        drawerLayout = findViewById(R.id.drawer);
        imgMenu = findViewById(R.id.imgMenu);
        imgShare = findViewById(R.id.imgShare);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              openLeftDrawer();

            }
        });
        // The menu button is hidden, so its drawer listener cannot be triggered from it.
        imgMenu.setVisibility(View.GONE);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        app=App.getInstance();
        Intent intent=getIntent();
        model=(VideoModel) intent.getSerializableExtra("model");
        Toast.makeText(this,"String Model",Toast.LENGTH_LONG).show();
        btnplay=findViewById(R.id.btnVideoPlay);
        // Opens the player straight away, without going through the interstitial.
        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(video_preview.this,VideoPlayActivity.class);
                i.putExtra("model",model);
                startActivity(i);
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(App.app_interstial_add);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Reloads the ad and opens the player once the ad is closed
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                setParamAndStartIntent();

            }
        });
    }
    /**
     * Takes a View, so it can be bound as a layout click handler; it goes through the ad path in
     * loadAds.
     */
    public void imageClick(View view) {
        loadAds();
    }
    public void loadAds(){
        // When no ad is ready the player opens directly, so the user is never blocked by a failed
        // ad load.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
           setParamAndStartIntent();
        }
    }

    /**
     * Passes the same model extra that VideoPlayActivity reads under "model".
     */
    public  void setParamAndStartIntent(){
        Intent intent =new Intent(video_preview.this,VideoPlayActivity.class);
        intent.putExtra("model",model);
        startActivity(intent);
    }
    public void openLeftDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    public void closeLeftDrawer() {
        drawerLayout.closeDrawers();
    }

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
}
