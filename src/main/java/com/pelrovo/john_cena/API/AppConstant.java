/*
 * Static helpers for UI feedback, validation, unit and time conversion and layout sizing, plus
 * nested holders of constants. Two static dialog references carry state between calls:
 * showCustomProgressDialog and removeCustomProgressDialog share mDialog, while
 * showSimpleProgressDialog, removeSimpleProgressDialog and isNetworkAvailable share
 * mProgressDialog. A show call is meant to be paired with its matching remove call, because each
 * show reuses the stored dialog instead of stacking a new one.
 */
package com.pelrovo.john_cena.API;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.pelrovo.john_cena.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppConstant {


    public static final String DEVICE_TYPE = "Android";

    public static final String PREF_NAME = "GADGETS";
    public static final String PUSHRECEIVER = "android.intent.action.PUSHRECEIVER";
    /**
     * One shared formatter using the default locale; SimpleDateFormat keeps mutable state, so use
     * from several threads at once needs outside synchronization.
     */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final String URL = "url";
    /**
     * The one custom progress dialog currently held; set by showCustomProgressDialog and cleared
     * to null only by removeCustomProgressDialog. Being static, it also keeps the Activity it was
     * built with reachable until cleared.
     */
    private static Dialog mDialog;
    /**
     * The one simple progress dialog, shared by showSimpleProgressDialog,
     * removeSimpleProgressDialog and isNetworkAvailable, which dismisses it whenever it reports no
     * connection.
     */
    private static ProgressDialog mProgressDialog;

    /**
     * Returns true as soon as any network reported by the connectivity service is CONNECTED. Every
     * false result first calls removeSimpleProgressDialog, so a caller that showed the simple
     * loading dialog before checking does not leave it spinning when offline.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            removeSimpleProgressDialog();
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info == null) {
                removeSimpleProgressDialog();
                return false;
            } else {

                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

                }
            }
        }
        removeSimpleProgressDialog();
        return false;
    }

    /**
     * Multiplies by densityDpi / 160 (DENSITY_DEFAULT), so the value grows on denser screens: 10
     * on a 320 dpi screen gives 20, on a 160 dpi screen it stays 10. The division is in float so a
     * density of 240 gives 1.5 rather than truncating to 1.
     */
    public static float convertPixelToDp(float selectedPixelSize,
                                         Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return selectedPixelSize
                * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static boolean eMailValidation(String emailstring) {
        if (null == emailstring || emailstring.length() == 0) {
            return false;
        }

        Pattern emailPattern = Pattern
                .compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher emailMatcher = emailPattern.matcher(emailstring);
        return emailMatcher.matches();
    }

    public static void showToast(String message, Context mContext) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds and shows a new dialog only when none is held or the held one is hidden; a second
     * call while one is showing does nothing. The context is cast to Activity, so it must be one,
     * and show is skipped while that Activity is finishing so no window is attached to a closing
     * screen.
     */
    public static void showCustomProgressDialog(Context mContext, boolean cancelable) {
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new Dialog(mContext, R.style.MyDialog);

            /** Setting dialogview */

            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            mDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(ContextCompat.getColor(mContext, R.color.color_black_transparent)));
            mDialog.setContentView(R.layout.progressbar);

        /* Checking if activity is running or not */

            if (!((Activity) mContext).isFinishing()) {
                mDialog.show();
            }
        }
    }

    /**
     * Dismisses and forgets the held dialog so the next show builds a fresh one; an
     * IllegalArgumentException from dismiss is logged instead of propagated.
     */
    public static void removeCustomProgressDialog() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the bitmap as PNG, which is lossless so the quality value 100 has no effect, and
     * returns the bytes as Base64 text; Base64.DEFAULT breaks the output into lines.
     */
    public static String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Shows the shared loading dialog with no title, the text Loading... and no cancel.
     */
    public static void showSimpleProgressDialog(Context context) {
        showSimpleProgressDialog(context, null, "Loading...", false);
    }

    /**
     * Creates the dialog only while none is held; later calls reuse it, re-showing it if hidden,
     * and keep its original title, message and cancelable setting, ignoring the new arguments. Any
     * exception while creating or showing is logged and swallowed, so the caller carries on
     * without a dialog.
     */
    public static void showSimpleProgressDialog(Context context, String title, String msg, boolean isCancelable) {

        try {
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(context, title, msg);
                mProgressDialog.setCancelable(isCancelable);
            }

            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }

        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();

        } catch (RuntimeException re) {
            re.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spherical law of cosines on degree inputs: acos gives the central angle in radians, which is
     * turned into degrees and multiplied by 60 * 1.1515 = 69.09 per degree. Two points on the
     * equator one degree of longitude apart give cos(1°), acos back to 1°, so 69.09.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        return (dist);
    }

    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Dismisses only a dialog that is currently showing, and clears the reference only then; a
     * held but hidden dialog stays stored and is re-shown by the next showSimpleProgressDialog.
     */
    public static void removeSimpleProgressDialog() {
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();

        } catch (RuntimeException re) {
            re.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes a GridView to the sum of every item's measured height, which fits the content only
     * when each row holds one item; three items of 100 px give a height of 300. With no adapter
     * the height is left alone. The view must already have layout parameters, since their height
     * is overwritten.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        View view = null;
        // UNSPECIFIED lets each item report its natural size; it is also the height spec below.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);
            // A fresh view per item is measured, so a recycled view's earlier size cannot leak
            // into the sum.
            View measuredView = listAdapter.getView(i, null, listView);
            measuredView.measure(width, View.MeasureSpec.UNSPECIFIED);
            totalHeight += measuredView.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Shows a modal alert titled Internet error. with the given message; the OK listener is empty
     * because the dialog closes itself when a button is pressed.
     */
    public static void showInternetNotAvailDialog(String msg, Context mContext) {
        new AlertDialog.Builder(mContext)
                .setTitle("Internet error.")
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Reports only the largest non-zero unit, singular or plural, with months counted as 30 days:
     * 45 days gives 1 Month, 29 days gives 29 Days. Input under one second, or negative, gives an
     * empty string.
     */
    public static String convertToTime(long milis) {
        int day = (int) TimeUnit.MILLISECONDS.toDays(milis);
        if (day > 0) {
            int month = day / 30;
            if (month > 0) {
                if (month == 1) {
                    return month + " Month";
                } else {
                    return month + " Months";
                }
            } else {
                if (day == 1) {
                    return day + " Day";
                } else {
                    return day + " Days";
                }
            }
        }

        // Reached only when day is 0, so this is the total hours; 3,725,000 ms (1 h 2 min 5 s)
        // returns 1 Hour.
        long hour = TimeUnit.MILLISECONDS.toHours(milis) - (day * 24);
        if (hour > 0) {
            if (hour == 1) {
                return hour + " Hour";
            } else {
                return hour + " Hours";
            }
        }
        // Minutes left after whole hours; 125,000 ms gives 2 Mins.
        long minute = TimeUnit.MILLISECONDS.toMinutes(milis) - (TimeUnit.MILLISECONDS.toHours(milis) * 60);

        if (minute > 0) {
            if (minute == 1) {
                return minute + " Min";
            } else {
                return minute + " Mins";
            }
        }

        // Seconds left after whole minutes; 59,999 ms gives 59 Seconds, while 999 ms falls through
        // to the empty string.
        long second = TimeUnit.MILLISECONDS.toSeconds(milis) - (TimeUnit.MILLISECONDS.toMinutes(milis) * 60);

        if (second > 0) {
            if (second == 1) {
                return second + " Second";
            } else {
                return second + " Seconds";
            }
        }

        return "";
    }


    /**
     * These inner classes hold only compile-time constants, so members such as
     * ServiceCode.LOGIN_REQUEST are read without any AppConstant instance.
     */
    public class ServiceCode {
        public static final int LOGIN_REQUEST = 1;
        public static final int SEARCH_REQUEST = 2;
    }

    public class CIDPARENT {
        public static final int CID = 18;
        public static final int PID = 17;
    }


    public class Params {

        public static final String DEVICE_UID = "device_uid";

    }

    public class ServiceAPI {
        /**
         * Ends with "?" so that query parameters can be appended directly. The system property
         * search.url points it elsewhere.
         */
        public static final String SEARCH_URL = System.getProperty("search.url", "https://www.googleapis.com/youtube/v3/search?");
        /**
         * The video service's folder; the system property service.url points it elsewhere.
         */
        public static final String SERVICE_URL = System.getProperty("service.url", "http://videoservice.example/services/");

    }

}
