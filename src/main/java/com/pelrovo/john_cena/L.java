package com.pelrovo.john_cena;

import android.util.Log;

/**
 * The app's log call: logs the message under the app's tag at error level.
 */
public class L {

    private static final String TAG = "john_cena";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
