/*
 * Stores the app's user session and profile values in one private SharedPreferences file named by
 * AppConstant.PREF_NAME. Each setter commits synchronously, and each getter returns null, or false
 * for flags, when nothing is stored. Every construction computes a device identifier through
 * getDeviceUID and writes it back. The stored value is reused when present; otherwise one is
 * derived from device properties and hashed to 32 uppercase hex characters. logout clears the
 * whole file, device ID included, so the next construction computes the identifier again.
 */
package com.pelrovo.john_cena.API;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;

public class MyPreference {
    private Context context;
    private SharedPreferences appPrefs;

    public MyPreference(Context context) {
        this.context = context;

        appPrefs = context.getSharedPreferences(AppConstant.PREF_NAME,
                Context.MODE_PRIVATE);
        // appPrefs must be assigned before this line, because getDeviceUID reads the stored ID
        // through it.
        putDeviceId(getDeviceUID(context));
    }

    /**
     * Uses the context argument, not the field, and turns a missing package into an unchecked
     * RuntimeException rather than returning a default.
     */
    public int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return (packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private final String USER_ID = "user_id";
    private final String USER_NAME = "user_name";
    private final String USER_PICTURE = "user_picture";
    private final String USER_LOCAL_PICTURE = "user_local_picture";
    private final String USER_UNIQ_ID = "user_uniq_id";
    private final String LOGGEDIN_EMAIL = "loggedin_email";
    private final String DEVICE_ID = "device_id";
    private final String FIRST_TIME = "first_time";
    private final String IS_LOGIN = "is_login";
    private final String DEVICE_TOKEN = "device_token";
    private final String GENDER = "gender";
    private final String COUNTRY = "country";
    private final String CITY = "city";
    private final String STATE = "state";
    private final String FBTOKEN="token";



    /**
     * Tests only that the key exists, so it is true once putLoad has run; the stored boolean is
     * never read, and it becomes false again after logout.
     */
    public boolean isFirstTimeLoad() {
        return appPrefs.contains(FIRST_TIME);
    }

    public void putLoad() {
        Editor prefsPrivateEditor = appPrefs.edit();
        prefsPrivateEditor.putBoolean(FIRST_TIME, true);
        prefsPrivateEditor.commit();
    }

    /**
     * Dismisses any custom progress dialog first, then wipes every stored key.
     */
    public void logoutAndClearData() {
        AppConstant.removeCustomProgressDialog();

        logout();
    }

    public void putFbToken(String token){
        Editor prefsPrivateEditor = appPrefs.edit();
        prefsPrivateEditor.putString(FBTOKEN, token);
        prefsPrivateEditor.commit();

    }
   public  String getGetFbToken(){
        return appPrefs.getString(FBTOKEN, null);
   }



    public void logout() {
        // clear() removes all keys, not just user data: DEVICE_ID, FIRST_TIME, IS_LOGIN and the
        // tokens all go.
        appPrefs.edit().clear().commit();
    }

    public String getDeviceId() {
        return appPrefs.getString(DEVICE_ID, null);
    }

    public void putDeviceId(String deviceId) {
        Editor prefsPrivateEditor = appPrefs.edit();
        prefsPrivateEditor.putString(DEVICE_ID, deviceId);
        prefsPrivateEditor.commit();
    }

    public String getDeviceToken() {
        return appPrefs.getString(DEVICE_TOKEN, null);
    }

    public void putDeviceToken(String token) {
        Editor prefsPrivateEditor = appPrefs.edit();
        prefsPrivateEditor.putString(DEVICE_TOKEN, token);
        prefsPrivateEditor.commit();
    }


    public void putUserPicure(String pic) {
        Editor prefsPrivateEditor = appPrefs.edit();
        prefsPrivateEditor.putString(USER_PICTURE, pic);
        prefsPrivateEditor.commit();
    }

    public String getUserPicture() {
        return appPrefs.getString(USER_PICTURE, null);
    }

    public void putUserLocalPicure(String pic) {
        Editor prefsPrivateEditor = appPrefs.edit();
        prefsPrivateEditor.putString(USER_LOCAL_PICTURE, pic);
        prefsPrivateEditor.commit();
    }

    public String getUserLocalPicture() {
        return appPrefs.getString(USER_LOCAL_PICTURE, null);
    }

    public void putUserId(String id) {
        Editor prefsPrivateEditor = appPrefs.edit();
        prefsPrivateEditor.putString(USER_ID, id);
        prefsPrivateEditor.commit();
    }

    public String getUserId() {
        return appPrefs.getString(USER_ID, null);
    }

    public void putUserEmail(String emailId) {
        Editor prefsPrivateEditor = appPrefs.edit();
        prefsPrivateEditor.putString(LOGGEDIN_EMAIL, emailId);
        prefsPrivateEditor.commit();
    }

    public String getUserEmail() {
        return appPrefs.getString(LOGGEDIN_EMAIL, null);
    }

    public void putUserUniqId(String uniqId) {
        Editor prefsPrivateEditor = appPrefs.edit();
        prefsPrivateEditor.putString(USER_UNIQ_ID, uniqId);
        prefsPrivateEditor.commit();
    }

    public String getUserUniqId() {
        return appPrefs.getString(USER_UNIQ_ID, null);
    }

    public void putUserName(String uname) {
        Editor prefsPrivateEditor = appPrefs.edit();
        prefsPrivateEditor.putString(USER_NAME, uname);
        prefsPrivateEditor.commit();
    }

    public String getUserName() {
        return appPrefs.getString(USER_NAME, null);
    }

    public boolean isLogin() {
        return appPrefs.getBoolean(IS_LOGIN, false);
    }

    public void setLogin(boolean isLogin) {
        Editor prefsPrivateEditor = appPrefs.edit();
        prefsPrivateEditor.putBoolean(IS_LOGIN, isLogin);
        prefsPrivateEditor.commit();
    }
    public void putstate(String s) {
        Editor prefsPrivateEditor = appPrefs.edit();
        prefsPrivateEditor.putString(STATE, s);
        prefsPrivateEditor.commit();
    }

    public String getstate() {
        return appPrefs.getString(STATE, null);
    }


    public void putcity(String s) {
        Editor prefsPrivateEditor = appPrefs.edit();
        prefsPrivateEditor.putString(CITY, s);
        prefsPrivateEditor.commit();
    }

    public String getcity() {
        return appPrefs.getString(CITY, null);
    }


    public void putcountry(String s) {
        Editor prefsPrivateEditor = appPrefs.edit();
        prefsPrivateEditor.putString(COUNTRY, s);
        prefsPrivateEditor.commit();
    }

    public String getcountry() {
        return appPrefs.getString(COUNTRY, null);
    }

    public void putgender(String s) {
        Editor prefsPrivateEditor = appPrefs.edit();
        prefsPrivateEditor.putString(GENDER, s);
        prefsPrivateEditor.commit();
    }

    public String getgender() {
        return appPrefs.getString(GENDER, null);
    }

    /**
     * Returns the stored ID when there is one, so the value stays the same across runs until
     * logout clears the file.
     */
    public String getDeviceUID(Context context) {
        String deviceId = "";
        if (getDeviceId() != null)
            deviceId = getDeviceId();
        else {
            WifiManager m_wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            String m_szLongID = "";

            // Each term is one digit, a Build field's length mod 10; for example, a MODEL of
            // "Pixel 5" has length 7 and adds "7". Thirteen such digits follow the literal prefix.
            String m_szDevIDShort = "35"
                    + (Build.BOARD.length() % 10)
                    + (Build.BRAND.length() % 10)
                    + (Build.CPU_ABI.length() % 10)
                    + (Build.DEVICE.length() % 10)
                    + (Build.DISPLAY.length() % 10)
                    + (Build.HOST.length() % 10)
                    + (Build.ID.length() % 10)
                    + (Build.MANUFACTURER.length() % 10)
                    + (Build.MODEL.length() % 10)
                    + (Build.PRODUCT.length() % 10)
                    + (Build.TAGS.length() % 10)
                    + (Build.TYPE.length() % 10)
                    + (Build.USER.length() % 10);

            String m_szAndroidID = Secure.getString(context.getContentResolver(),
                    Secure.ANDROID_ID);

            m_szLongID += m_szDevIDShort;
            // Concatenating a null MAC or ANDROID_ID appends the text "null" rather than failing.
            if (m_wm != null)
                m_szLongID += m_wm.getConnectionInfo().getMacAddress();
            m_szLongID += m_szAndroidID;

            System.out.println("m_szLongID " + m_szLongID);

            if (TextUtils.isEmpty(m_szLongID)) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String tmSubscriberId = tm.getSubscriberId();
                tmSubscriberId = tm.getDeviceId() + tmSubscriberId;
                m_szLongID = tmSubscriberId;
            }

            MessageDigest m = null;
            try {
                m = MessageDigest.getInstance("MD5");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The digest is always 16 bytes whatever the input length, so the hex string below is
            // always 32 characters.
            m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
            // get md5 bytes
            byte p_md5Data[] = m.digest();
            // create a hex string
            String m_szUniqueID = new String();
            for (int i = 0; i < p_md5Data.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, e.g. byte -1 becomes 255,
                // which prints as "ff".
                int b = (0xFF & p_md5Data[i]);
                // if it is a single digit, make sure it have 0 in front (proper
                // padding)
                if (b <= 0xF)
                    m_szUniqueID += "0";
                // add number to string
                m_szUniqueID += Integer.toHexString(b);
            }   // hex string to uppercase
            // Uppercasing gives "0A" rather than "0a"; any stored ID must use the same case to
            // compare equal.
            m_szUniqueID = m_szUniqueID.toUpperCase();
            deviceId = m_szUniqueID;

        }

        return deviceId;
    }

}
