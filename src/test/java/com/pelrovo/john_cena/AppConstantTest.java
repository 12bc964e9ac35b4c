/*
 * Tests AppConstant's static helpers on a Robolectric activity. It covers time spans turned into
 * words, e-mail checks, distance in miles, scaling by screen density and PNG-to-Base64. It also
 * covers the progress dialogs, the no-internet dialog, toasts and sizing a grid to its rows. Each
 * test calls a helper directly and reads the result, or reads the dialog or toast it left behind.
 */
package com.pelrovo.john_cena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pelrovo.john_cena.API.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The helpers in AppConstant. */
@RunWith(HostRunner.class)
public class AppConstantTest {

    /**
     * Spans are given in milliseconds.
     */
    private static final long SECOND = 1000L;
    private static final long DAY = 86400 * SECOND;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void convertToTimeGivesTheLargestWholeUnit() {
        // Only the largest whole unit is kept, and a month counts as 30 days. So 45 days gives 45
        // / 30 = 1 month, 3725 s (1 h 2 min 5 s) gives "1 Hour", 86399 s gives 23 hours, and 999
        // ms, under one second, gives "".
        assertEquals("1 Day", AppConstant.convertToTime(DAY));
        assertEquals("5 Days", AppConstant.convertToTime(5 * DAY));
        assertEquals("29 Days", AppConstant.convertToTime(29 * DAY));
        assertEquals("1 Month", AppConstant.convertToTime(30 * DAY));
        assertEquals("1 Month", AppConstant.convertToTime(45 * DAY));
        assertEquals("2 Months", AppConstant.convertToTime(60 * DAY));
        assertEquals("1 Hour", AppConstant.convertToTime(3725 * SECOND));
        assertEquals("23 Hours", AppConstant.convertToTime(DAY - SECOND));
        assertEquals("2 Mins", AppConstant.convertToTime(125 * SECOND));
        assertEquals("1 Min", AppConstant.convertToTime(60 * SECOND));
        assertEquals("1 Second", AppConstant.convertToTime(SECOND));
        assertEquals("59 Seconds", AppConstant.convertToTime(59 * SECOND));
        assertEquals("", AppConstant.convertToTime(999));
    }

    @Test
    public void eMailValidationNeedsANameADomainAndATopLevelDomain() {
        assertTrue(AppConstant.eMailValidation("first.last@mail.example.com"));
        assertFalse(AppConstant.eMailValidation(null));
        assertFalse(AppConstant.eMailValidation(""));
        // Rejected because there is no dot after the domain; the next case is rejected because its
        // top-level part has one letter.
        assertFalse(AppConstant.eMailValidation("name@example"));
        assertFalse(AppConstant.eMailValidation("name@example.c"));
        assertFalse(AppConstant.eMailValidation("@example.com"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void distanceIsInMilesAndPixelsScaleByDensity() {
        // One degree of latitude apart at the same longitude comes to about 69.09 miles; identical
        // points give 0.
        assertEquals(69.09, AppConstant.distance(10, 20, 11, 20), 0.01);
        assertEquals(0, AppConstant.distance(10, 20, 10, 20), 0.01);
        // xxhdpi has density 3, so 10 becomes 30.
        assertEquals(30f, AppConstant.convertPixelToDp(10, activity), 0.001);
    }

    @Test
    public void bitmapBecomesBase64OfAPng() {
        byte[] png = Base64.decode(AppConstant.BitMapToString(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)),
                Base64.DEFAULT);
        // A PNG file starts with one byte followed by the letters "PNG", so bytes 1 to 3 show the
        // bitmap was encoded as PNG.
        assertEquals("PNG", new String(png, 1, 3));
    }

    @Test
    public void progressDialogsShowOnceAndAreRemoved() {
        AppConstant.showCustomProgressDialog(activity, false);
        Dialog custom = ShadowDialog.getLatestDialog();
        assertTrue(custom.isShowing());
        AppConstant.showCustomProgressDialog(activity, false);
        // A second call while a dialog is showing leaves the same dialog as the latest one.
        assertSame("no second dialog while one shows", custom, ShadowDialog.getLatestDialog());
        AppConstant.removeCustomProgressDialog();
        assertFalse(custom.isShowing());

        AppConstant.showSimpleProgressDialog(activity);
        ProgressDialog simple = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(simple.isShowing());
        AppConstant.removeSimpleProgressDialog();
        assertFalse(simple.isShowing());
    }

    @Test
    public void internetErrorDialogAndToastShowTheMessage() {
        AppConstant.showInternetNotAvailDialog("No connection", activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet error.", shadowOf(dialog).getTitle());
        assertEquals("No connection", shadowOf(dialog).getMessage());

        AppConstant.showToast("Saved", activity);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridHeightIsTheSumOfItsItemsHeights() {
        GridView grid = new GridView(activity);
        // The helper writes the height into these layout params, so the grid needs them set
        // beforehand.
        grid.setLayoutParams(new ViewGroup.LayoutParams(100, 10));
        grid.setAdapter(new ArrayAdapter<String>(activity, 0, List.of("a", "b", "c")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = new TextView(activity);
                // Three items, each 40 high, make the expected 3 × 40 = 120.
                item.setHeight(40);
                return item;
            }
        });

        AppConstant.setListViewHeightBasedOnChildren(grid);

        assertEquals(120, grid.getLayoutParams().height);
    }
}
