/*
 * Tests FragLogin on Login. The login button becomes clickable only once both phone and password
 * are typed. A correct login opens Main and saves the account and password. A wrong password keeps
 * Login with the server's message and saves no password. An answer held until after a recreate
 * returns to the rebuilt activity.
 */
package com.km.hm_cn_hm.acty;

import android.app.Activity;

import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in on Login's first tab (FragLogin). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Host host = new Host();

    @Test
    public void logInOpensMainAndSavesTheAccount() {
        String phone = Backend.newAccount(0);
        host.startAtLogin();
        host.type(R.id.phone_ed, phone);
        assertFalse(host.top().findViewById(R.id.login_btn).isClickable());
        host.type(R.id.pwd_ed, Backend.PASSWORD);
        assertTrue(host.top().findViewById(R.id.login_btn).isClickable());
        assertTrue(host.click(R.id.login_btn) instanceof Main);
        assertEquals(phone, App.sharedUtility.getAccount());
        assertEquals(Backend.PASSWORD, App.sharedUtility.getPassword());
    }

    /** An answer that comes after the screen was rebuilt (a configuration change) is dropped. */
    @Test
    public void anAnswerForARebuiltScreenIsDropped() {
        String phone = Backend.newAccount(0);
        host.startAtLogin();
        host.type(R.id.phone_ed, phone);
        host.type(R.id.pwd_ed, Backend.PASSWORD);
        // Holds the server's answer so the screen can be recreated before it arrives.
        host.hold();
        host.top().findViewById(R.id.login_btn).performClick();
        Activity rebuilt = host.recreate();
        assertEquals(1, host.heldCount());
        // Releasing the held answer leaves the rebuilt Login on top instead of opening Main, and
        // nothing stays held.
        assertEquals(rebuilt, host.runHeld());
        assertEquals(0, host.heldCount());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() {
        String phone = Backend.newAccount();
        host.startAtLogin();
        host.type(R.id.phone_ed, phone);
        host.type(R.id.pwd_ed, "wrong1");
        assertTrue(host.click(R.id.login_btn) instanceof Login);
        assertTrue(host.texts().contains(host.top().getString(R.string.please_sure)));
        // Empty, the same value that signing out leaves in MainTest.
        assertEquals("", App.sharedUtility.getPassword());
    }
}
