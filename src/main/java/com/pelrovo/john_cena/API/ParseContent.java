/*
 * Interprets JSON server responses that carry a "status" field and usually a "message" field. Each
 * check returns true only when status equals "ok", ignoring case. An empty input, a parse failure
 * or a missing key gives false. The variants differ only in whether they dismiss the simple
 * progress dialog and show the message as a toast. loginSuccss also stores the login flag and
 * location fields through MyPreference.
 */
package com.pelrovo.john_cena.API;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseContent {

    private Activity activity;
    private final String KEY_ERROR = "error";
    private final String KEY_SUCCESS = "success";
    private final String KEY_STATUS = "status";
    private final String KEY_MESSAGE = "message";


    private MyPreference myPreference;


    public ParseContent(Activity activity) {
        this.activity = activity;
        // Building MyPreference here also recomputes and stores the device ID, as its constructor
        // always does.
        myPreference = new MyPreference(activity);

    }


    /**
     * On success it leaves the progress dialog open and shows nothing; only a non-ok status
     * dismisses the dialog and toasts the message.
     */
    public boolean isStatusOk(String contentAsString) {
        if (TextUtils.isEmpty(contentAsString))
            return false;
        try {
            JSONObject json = new JSONObject(contentAsString);

            if (json.getString("status").equalsIgnoreCase("ok")) {
                return true;
            } else {
                AppConstant.removeSimpleProgressDialog();
                Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
                return false;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Dismisses the dialog and toasts "message" on both outcomes, so that key must be present
     * either way or the result is false.
     */
    public boolean isStatusOkMsgToas(String contentAsString) {
        Log.d("Response ::; ", contentAsString);
        if (TextUtils.isEmpty(contentAsString))
            return false;
        try {
            JSONObject json = new JSONObject(contentAsString);

            if (json.getString("status").equalsIgnoreCase("ok")) {
                AppConstant.removeSimpleProgressDialog();
                Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
                return true;
            } else {
                AppConstant.removeSimpleProgressDialog();
                Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
                return false;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Never toasts; the dialog is dismissed only on a non-ok status.
     */
    public boolean isStatusOkNoMsg(String contentAsString) {
        Log.d("Response ::; ", contentAsString);
        if (TextUtils.isEmpty(contentAsString))
            return false;
        JSONObject json = null;
        try {
            json = new JSONObject(contentAsString);

            if (json.getString("status").equalsIgnoreCase("ok")) {
                return true;
            } else {

                AppConstant.removeSimpleProgressDialog();
                return false;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * On an ok status, "cityName", "countryName" and "regionName" must all be present; a missing
     * one throws JSONException and the method returns false.
     */
    public boolean loginSuccss(String contentAsString) {
        Log.d("Response ::; ", contentAsString);
        if (TextUtils.isEmpty(contentAsString))
            return false;
        try {
            JSONObject json = new JSONObject(contentAsString);

            if (json.getString("status").equalsIgnoreCase("ok")) {

                myPreference.setLogin(true);

                myPreference.putcity(json.getString("cityName"));
                myPreference.putcountry(json.getString("countryName"));
                myPreference.putstate(json.getString("regionName"));


                AppConstant.removeSimpleProgressDialog();
                Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
                return true;
            } else {
                AppConstant.removeSimpleProgressDialog();
                Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
                return false;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns the app's versionName, or null if the package lookup fails.
     */
    public String getApiVersion() {
        PackageInfo pInfo = null;
        String version = null;

        try {
            pInfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }


}
