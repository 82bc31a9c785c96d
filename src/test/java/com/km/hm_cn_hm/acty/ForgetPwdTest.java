/*
 * Walks the forgotten-password screen reached from Login: ask for an SMS code for a fresh account,
 * fill the form, and submit. Success is judged on the backend, where the new password must log in
 * and the old one must be refused. A wrong code must keep ForgetPwd on top with its error. The
 * last test checks only whether the enter button is clickable.
 */
package com.km.hm_cn_hm.acty;

import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.net.NetUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password with the code the server sends by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {
    private final Host host = new Host();

    /**
     * Fills the four fields; both new-password fields get the same six-character value, so only
     * the code decides whether a submit fails.
     */
    private void fill(String phone, String code) {
        host.type(R.id.phone_ed, phone);
        host.type(R.id.confirm_pwd_ed, code);
        host.type(R.id.new_pwd_et, "newpw1");
        host.type(R.id.new_pwd_et_2, "newpw1");
    }

    @Test
    public void theSmsCodeSetsTheNewPassword() {
        String phone = Backend.newAccount();
        host.startAtLogin();
        assertTrue(host.click(R.id.forget_pwd_btn) instanceof ForgetPwd);
        host.type(R.id.phone_ed, phone);
        host.click(R.id.get_code_btn);
        fill(phone, Backend.smsCode(phone));
        assertTrue(host.top().findViewById(R.id.enter_btn).isClickable());
        assertTrue(host.click(R.id.enter_btn) instanceof Main);
        // Logs in with the new password through the backend, then the old password's errorCode
        // above zero shows it was replaced.
        Backend.call(String.format(NetUrl.GET_LOGIN, phone, "newpw1", ""));
        assertTrue(Backend.get(String.format(NetUrl.GET_LOGIN, phone, Backend.PASSWORD, ""))
                .getIntValue("errorCode") > 0);
    }

    @Test
    public void aWrongCodeIsRefused() {
        String phone = Backend.newAccount();
        host.startAtLogin();
        host.click(R.id.forget_pwd_btn);
        host.type(R.id.phone_ed, phone);
        host.click(R.id.get_code_btn);
        // Picks a code that differs from the one the backend sent: 000000, or 000001 when 000000
        // was the sent code.
        fill(phone, "000000".equals(Backend.smsCode(phone)) ? "000001" : "000000");
        assertTrue(host.click(R.id.enter_btn) instanceof ForgetPwd);
        assertTrue(host.texts().contains(host.top().getString(R.string.sure_info_pwd)));
        Backend.call(String.format(NetUrl.GET_LOGIN, phone, Backend.PASSWORD, ""));
    }

    /** The code typed last leaves the button off while the new passwords are empty or short. */
    @Test
    public void theCodeAloneDoesNotEnableTheButton() {
        host.startAtLogin();
        host.click(R.id.forget_pwd_btn);
        host.type(R.id.phone_ed, Backend.newPhone());
        host.type(R.id.confirm_pwd_ed, "123456");
        assertFalse(host.top().findViewById(R.id.enter_btn).isClickable());
        host.type(R.id.new_pwd_et, "abc");
        host.type(R.id.new_pwd_et_2, "abc");
        host.type(R.id.confirm_pwd_ed, "123457");
        assertFalse(host.top().findViewById(R.id.enter_btn).isClickable());
    }
}
