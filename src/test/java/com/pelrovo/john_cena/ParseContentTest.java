/*
 * Checks how ParseContent reads JSON replies, using Robolectric shadows to see toasts and dialogs.
 * isStatusOk shows the server's message and dismisses the progress dialog when the status is not
 * OK. It returns false for empty, non-JSON or status-less input. isStatusOkMsgToas needs a message
 * even on success, while isStatusOkNoMsg shows no toast. loginSuccss also stores the reply's
 * location fields in MyPreference.
 */
package com.pelrovo.john_cena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.pelrovo.john_cena.API.AppConstant;
import com.pelrovo.john_cena.API.MyPreference;
import com.pelrovo.john_cena.API.ParseContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reading the server's replies. */
@RunWith(HostRunner.class)
public class ParseContentTest {

    /**
     * JUnit makes a new test object for each test method, so every test gets its own activity and
     * parser.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ParseContent parse = new ParseContent(activity);

    @Test
    public void statusOkPassesAndANotOkStatusToastsItsMessageAndDropsTheDialog() {
        // The status match ignores case: "OK" here and "ok" in the later tests both pass.
        assertTrue(parse.isStatusOk("{\"status\":\"OK\"}"));
        assertEquals(0, ShadowToast.shownToastCount());

        AppConstant.showSimpleProgressDialog(activity);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(parse.isStatusOk("{\"status\":\"fail\",\"message\":\"Wrong code\"}"));
        assertEquals("Wrong code", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());

        assertFalse(parse.isStatusOk(""));
        assertFalse(parse.isStatusOk("not json"));
        assertFalse(parse.isStatusOk("{\"message\":\"no status\"}"));
    }

    @Test
    public void msgToastVariantToastsEitherWayAndNoMsgVariantNever() {
        assertTrue(parse.isStatusOkMsgToas("{\"status\":\"ok\",\"message\":\"Saved\"}"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Without a message this variant returns false, even when the status is ok.
        assertFalse(parse.isStatusOkMsgToas("{\"status\":\"ok\"}"));

        assertTrue(parse.isStatusOkNoMsg("{\"status\":\"ok\"}"));
        assertFalse(parse.isStatusOkNoMsg("{\"status\":\"no\",\"message\":\"Hidden\"}"));
        // Only the "Saved" toast is counted, so neither the message-less call nor the failing
        // no-msg call showed a toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void loginSuccessStoresCityCountryAndState() {
        assertTrue(parse.loginSuccss("{\"status\":\"ok\",\"message\":\"Welcome\",\"cityName\":\"Pune\","
                + "\"countryName\":\"India\",\"regionName\":\"Maharashtra\"}"));

        MyPreference preference = new MyPreference(activity);
        assertTrue(preference.isLogin());
        assertEquals("Pune", preference.getcity());
        assertEquals("India", preference.getcountry());
        assertEquals("Maharashtra", preference.getstate());
        assertFalse(parse.loginSuccss("{\"status\":\"no\",\"message\":\"Denied\"}"));
        assertEquals("Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apiVersionIsTheAppsVersionName() {
        // The version name is expected to be 1.0, the same value SplashTest reads on the splash
        // screen.
        assertEquals("1.0", parse.getApiVersion());
    }
}
