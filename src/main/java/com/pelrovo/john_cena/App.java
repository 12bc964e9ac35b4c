/*
 * Application-wide object that fetches remote settings at start-up, holds the one shared
 * interstitial ad and the downloaded video list, and tells a waiting screen when an ad step is
 * over. onCreate sends the settings request with service code 1. Its reply, handled in
 * onTaskCompleted, sets the static ad unit ids and counters, rebuilds and loads the interstitial,
 * then requests the video list with service code 2, whose reply fills list. The showAd variants
 * decide whether to show the ad. A waiting screen is released by a broadcast whose action is
 * picked by index, sent either at once or from the ad's close or load-failure callback.
 */
package com.pelrovo.john_cena;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelrovo.john_cena.API.AppConstant;
import com.pelrovo.john_cena.API.AsyncTaskCompleteListener;
import com.pelrovo.john_cena.API.DatabaseHelper;
import com.pelrovo.john_cena.API.HttpRequester;
import com.pelrovo.john_cena.Model.VideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application implements AsyncTaskCompleteListener {

    /**
     * Set in onCreate through setInstance, so getInstance returns null before the application is
     * created; the activities reach the shared ad through it.
     */
    public static App instance;
    private static App app;
    public InterstitialAd interstitialAd;

    public static App getInstance() {
        return instance;
    }

    public void setInstance(App instance) {
        this.instance = instance;
    }

    /**
     * Map key under which each request's address is handed to HttpRequester.
     */
    public static String URL = "url";
    public DatabaseHelper db;
    /**
     * Chooses which SCREENn action sendbrodcast sends; a caller sets it before asking for an ad,
     * as SplashActivity does with 1.
     */
    public static int index = 1;
    /**
     * Broadcast actions "1" to "6"; a screen waiting on an ad registers a receiver for the one
     * matching the index it set.
     */
    public static String SCREEN1 = "1";
    public static String SCREEN2 = "2";
    public static String SCREEN3 = "3";
    public static String SCREEN4 = "4";
    public static String SCREEN5 = "5";
    public static String SCREEN6 = "6";
    /**
     * Position of the last selected tab, written by MainActivity's tab listener.
     */
    public static int tabindex;

    /**
     * Refilled in place by the video-list reply, so anyone holding this reference sees the new
     * entries.
     */
    public ArrayList<VideoModel> list = new ArrayList<VideoModel>();
    public String response;

    /**
     * Shared by showAd and showAdLess, so calls to either advance the same count.
     */
    int countAdd;

    /**
     * Server-supplied threshold for showAdForceInter; it stays 0 until the settings reply is
     * parsed.
     */
    static Integer app_force_ads_show_counter = 0;
    static Integer app_standard_ads_show_counter = 0;

    /**
     * Calls to showAdForceInter since the last ad it showed.
     */
    static Integer var_ads_show_counter = 0;
    static Integer var_force_ads_show_counter = 0;

    /**
     * Ad unit ids filled by the settings reply; MainActivity reads the banner and forced
     * interstitial ids when it is created.
     */
    static String app_banner_add = "";
    static String app_interstial_add = "";
    static String app_force_banner_add = "";
    static String app_force_interstial_add = "";
    static String app_google_developer_key = "";
    static int isDemoAds;
    /**
     * While true, the ad's close and failure callbacks broadcast to the waiting screen;
     * showAdNoCallBack clears it so its ad ends silently.
     */
    public boolean isRequired = false;

    @Override
    public void onCreate() {
        super.onCreate();

        this.setInstance(this);
        db = new DatabaseHelper(getApplicationContext());
        // Not loaded until the settings reply replaces it, so the ad rules skip it meanwhile.
        interstitialAd = new InterstitialAd(App.this);

        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put(URL, AppConstant.ServiceAPI.SERVICE_URL + "get_setting.php?cat_id=16");
        // Service code 1 routes the settings reply to the first case of onTaskCompleted.
        new HttpRequester(App.this, mapParam, 1, true, App.this);
    }

    /**
     * Starts a load of the current interstitial and installs a fresh listener, replacing any
     * earlier one.
     */
    public void requestAd() {
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("", "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e("", "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A closed ad is reloaded at once so the next show finds one ready, and then the
                // waiting screen is released.
                requestAd();
                Log.e("", "onAdClosed");
                sendbrodcast();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load retries straight away and still releases the waiting screen, so it
                // does not wait on an ad that never came.
                requestAd();
                Log.e("", "onAdFailedToLoad" + i);
                sendbrodcast();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.e("", "onAdLeftApplication");
            }
        });
    }

    /**
     * Sends nothing unless isRequired is set, and nothing for an index outside 1 to 6; for
     * example, index 3 sends action "3".
     */
    public void sendbrodcast() {
        if (isRequired == true) {
            if (index == 1) {
                L.e("");
                sendBroadcast(new Intent(SCREEN1));
            } else if (index == 2) {
                L.e("");
                sendBroadcast(new Intent(SCREEN2));
            } else if (index == 3) {
                L.e("");
                sendBroadcast(new Intent(SCREEN3));
            } else if (index == 4) {
                L.e("");
                sendBroadcast(new Intent(SCREEN4));
            } else if (index == 5) {
                L.e("");
                sendBroadcast(new Intent(SCREEN5));
            } else if (index == 6) {
                L.e("");
                sendBroadcast(new Intent(SCREEN6));
            }
        }
    }


    //Ad show 1
    public void showAd() {
        countAdd++;
        isRequired = true;
        // Example: calls that bring the count to 1, 3 and 5 broadcast at once; counts 2, 4 and 6
        // show the ad if it is loaded, and the broadcast then comes from onAdClosed.
        if (countAdd % 2 == 0) {
            Log.e("", "interstitialAd.isLoaded()->" + interstitialAd.isLoaded());
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } else {
            sendbrodcast();
        }
    }

    //Ad Show 2
    public void showAdForceInter() {
        isRequired = true;
        // Counts every call, even when no ad is loaded. With a threshold of 3, calls 1 and 2
        // broadcast at once and call 3 shows the ad and resets to 0. While the threshold is still
        // 0, any call with a loaded ad shows it.
        var_ads_show_counter++;
        Log.e("", "interstitialAd.isLoaded()->" + interstitialAd.isLoaded());
        if (interstitialAd.isLoaded()) {
            if (var_ads_show_counter >= app_force_ads_show_counter) {
                var_ads_show_counter = 0;
                interstitialAd.show();
            } else {
                sendbrodcast();
            }
        } else {
            sendbrodcast();
        }
    }

    //Ad show 3
    public void showAdLess() {
        countAdd++;
        isRequired = true;
        // Tries the ad only when the shared count reaches a multiple of five, such as 5 or 10;
        // other calls broadcast at once.
        if (countAdd % 5 == 0) {
            Log.e("", "interstitialAd.isLoaded()->" + interstitialAd.isLoaded());
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } else {
            sendbrodcast();
        }
    }


    //Ad Show 4
    public void showAdForceFully() {
        isRequired = true;
        Log.e("", "interstitialAd.isLoaded()->" + interstitialAd.isLoaded());
        // No counting: shows the ad whenever one is loaded, otherwise releases the screen at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            sendbrodcast();
        }
    }

    //Ad Show 5
    public void showAdNoCallBack() {
        // Clears isRequired so neither this ad's close nor its failure sends a screen broadcast.
        isRequired = false;
        Log.e("", "interstitialAd.isLoaded()->" + interstitialAd.isLoaded());
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED; false when the service or its list is
     * unavailable.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] netInfoArr = connectivityManager.getAllNetworkInfo();
            if (netInfoArr != null) {
                for (int i = 0; i < netInfoArr.length; i++) {
                    if (netInfoArr[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        JSONObject js;
        // Service code 1 is the settings reply and 2 the video list, matching the codes passed to
        // HttpRequester.
        switch (serviceCode) {

            case 1:
                JSONObject category;
                try {
                    js = new JSONObject(response);
                    category = js.getJSONObject("category");
                    String standardBanner = category.getString("standard_banner_id");
                    String standardInterstial = category.getString("standard_int_id");
                    String forceBanner = category.getString("force_banner_id");
                    String forceInterstial = category.getString("force_int_id");
                    String googleDeveloper = category.getString("google_developer_key");
                    Integer ads_show_counter = Integer.valueOf(category.getString("interstitial_ads_show_counter"));
                    Integer force_ads_show_counter = Integer.valueOf(category.getString("force_interstitial_ads_show_counter"));

                    // Every key is read above before any static changes, so a JSONException from a
                    // missing key leaves all earlier settings in place.
                    app_force_ads_show_counter = force_ads_show_counter;
                    app_standard_ads_show_counter = ads_show_counter;

                    app_google_developer_key = googleDeveloper;

                    // A positive isDemoAds puts fixed ids in all four slots in place of the
                    // server's ids.
                    if (isDemoAds > 0) {
                        app_banner_add = "ca-app-pub-3940256099942544/6300978111";
                        app_force_banner_add = "ca-app-pub-3940256099942544/6300978111";
                        app_interstial_add = "ca-app-pub-3940256099942544/1033173712";
                        app_force_interstial_add = "ca-app-pub-3940256099942544/1033173712";

                    } else {
                        app_banner_add = standardBanner;
                        app_interstial_add = standardInterstial;
                        app_force_banner_add = forceBanner;
                        app_force_interstial_add = forceInterstial;
                    }
                    // Define ad unit.
                    interstitialAd = new InterstitialAd(App.this);
                    // The fresh ad object takes the standard interstitial id, not the forced one,
                    // and is loaded at once by requestAd.
                    interstitialAd.setAdUnitId(app_interstial_add);

                    requestAd();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The video list does not depend on the settings, so it is asked for either way.
                Map<String, String> mapParam = new HashMap<String, String>();
                mapParam.put(URL, AppConstant.ServiceAPI.SERVICE_URL + "video_list.php?cat_id=16");
                mapParam.put("cat_id", String.valueOf(16));
                new HttpRequester(App.this, mapParam, 2, true, App.this);
                break;

            case 2:
                // get all product data
                try {
                    js = new JSONObject(response);
                    JSONArray products = js.getJSONArray("products");

                    // The list is emptied first, so a parse error part-way leaves only the items
                    // read before it.
                    list.clear();
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject c = products.getJSONObject(i);
                        VideoModel video = new VideoModel();
                        // The entry's "price" field goes into vid and "image" into thumb.
                        video.title = c.getString("name");
                        video.vid = c.getString("price");
                        video.thumb = c.getString("image");
                        list.add(video);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError() {

    }
}
