/*
 * Changes the signed-in user's password from the profile screen. A wrong old password keeps
 * ChangePwd open with change_pwd_fail. The right one returns to PersonInfo and stores the new
 * password in App.sharedUtility, after which the server accepts the new password and refuses the
 * old one.
 */
package com.km.hm_cn_hm.acty;

import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.net.NetUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Change one's own password from the profile. */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own Host.
     */
    private final Host host = new Host();

    @Test
    public void rightOldPasswordChangesItWrongOneIsRefused() {
        String phone = Backend.newAccount();
        host.startSignedIn(phone);
        host.click(R.id.menu_porfile);
        // Dismisses the dialog that the profile menu leaves showing before the change-password
        // button is tapped.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(host.click(R.id.change_pwd_btn) instanceof ChangePwd);
        host.type(R.id.old_pwd, "wrong1");
        host.type(R.id.pwd_ed, "newpw1");
        host.type(R.id.pwd_ed_2, "newpw1");
        assertTrue(host.click(R.id.ensure_btn) instanceof ChangePwd);
        assertTrue(host.texts().contains(host.top().getString(R.string.change_pwd_fail)));

        // Only the old password is retyped; the new passwords typed earlier stay in their fields.
        host.type(R.id.old_pwd, Backend.PASSWORD);
        assertTrue(host.click(R.id.ensure_btn) instanceof PersonInfo);
        assertEquals("newpw1", App.sharedUtility.getPassword());
        Backend.call(String.format(NetUrl.GET_LOGIN, phone, "newpw1", ""));
        // A positive errorCode marks the login with the old password as refused.
        assertTrue(Backend.get(String.format(NetUrl.GET_LOGIN, phone, Backend.PASSWORD, ""))
                .getIntValue("errorCode") > 0);
    }
}
