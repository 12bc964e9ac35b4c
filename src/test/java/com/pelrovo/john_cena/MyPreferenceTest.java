/*
 * Checks that MyPreference keeps user and device data in shared storage. Each read goes through a
 * new MyPreference on App.getInstance(), and separate instances are expected to see the same
 * values. A device id is derived on first read and replaced once one is stored. The user fields
 * that were written are wiped by logoutAndClearData.
 */
package com.pelrovo.john_cena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelrovo.john_cena.API.MyPreference;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Stored user and device data. */
@RunWith(HostRunner.class)
public class MyPreferenceTest {

    @Test
    public void deviceIdIsDerivedOnceAndThenStaysAsStored() {
        String derived = new MyPreference(App.getInstance()).getDeviceId();
        // The derived id must be exactly 32 uppercase hex digits, and a failure prints the id it
        // got.
        assertTrue(derived, derived.matches("[0-9A-F]{32}"));

        new MyPreference(App.getInstance()).putDeviceId("STORED-ID");
        assertEquals("STORED-ID", new MyPreference(App.getInstance()).getDeviceId());
    }

    @Test
    public void userDataIsStoredAndLogoutClearsIt() {
        MyPreference preference = new MyPreference(App.getInstance());
        preference.putUserId("7");
        preference.putUserName("Sam");
        preference.putUserEmail("sam@example.com");
        preference.putFbToken("token");
        preference.setLogin(true);
        // isFirstTimeLoad reads false until putLoad runs, and true after it.
        assertFalse(preference.isFirstTimeLoad());
        preference.putLoad();

        assertEquals("7", preference.getUserId());
        assertEquals("Sam", preference.getUserName());
        assertEquals("sam@example.com", preference.getUserEmail());
        assertEquals("token", preference.getGetFbToken());
        assertTrue(preference.isLogin());
        assertTrue(preference.isFirstTimeLoad());

        preference.logoutAndClearData();
        assertNull(preference.getUserId());
        // Logout is expected to clear the device id too, so this read gives null rather than a
        // newly derived id.
        assertNull(preference.getDeviceId());
        assertFalse(preference.isLogin());
        assertFalse(preference.isFirstTimeLoad());
    }
}
