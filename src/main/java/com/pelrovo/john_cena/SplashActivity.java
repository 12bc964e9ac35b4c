/*
 * Start-up screen that shows the app version, logs a digest of each signing certificate and, after
 * a fixed delay, moves to MainActivity. When App's shared interstitial is loaded by then, it shows
 * that ad first and waits for App's SCREEN1 broadcast, sent when the ad closes or fails. onDestroy
 * drops the pending move and the receiver.
 */
package com.pelrovo.john_cena;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.widget.TextView;

import com.pelrovo.john_cena.API.MyPreference;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends AppCompatActivity {


    /**
     * Delay in milliseconds before leaving the splash: 10000 is ten seconds.
     */
    private final int SPLASH_DISPLAY_LENGTH = 10000;
    private MyPreference preferenceHelper;
    private TextView copyright;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        preferenceHelper = new MyPreference(this);

        copyright = findViewById(R.id.copyright);
        try {
            String versionName = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionName;
            // The version resource is a format pattern that receives the package's versionName; if
            // the lookup fails, the text stays as laid out.
            String text = String.format(getString(R.string.version), versionName);
            copyright.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // Each certificate gets its own SHA digest, logged as Base64.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                L.e("Digest: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (App.getInstance().interstitialAd.isLoaded()) {
                    L.e("");
                    // Index 1 makes App broadcast SCREEN1, and the receiver is registered before
                    // the ad shows so that broadcast is not missed.
                    App.index = 1;
                    registerReceiver(breciver, new IntentFilter(App.SCREEN1));
                    App.getInstance().showAdForceFully();
                } else {
                    L.e("");
                    // No ad is ready, so the main screen opens straight away.
                    startMainScreen(MainActivity.class);
                }
            }

        }, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * Runs on App's SCREEN1 broadcast once the ad has ended.
     */
    BroadcastReceiver breciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startMainScreen(MainActivity.class);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Leaving the splash early drops its pending start of the main screen and the ad's receiver.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        try {
            unregisterReceiver(breciver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void startMainScreen(Class<?> activityClass) {
        L.e("");
        startActivity(new Intent(SplashActivity.this, activityClass));
        // Finishing the splash means Back from the main screen does not return to it.
        finish();
    }
}
