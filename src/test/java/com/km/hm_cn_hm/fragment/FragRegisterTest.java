/*
 * Walks the registration page on Login's second tab. It covers the policy link, the phone checks
 * made before a code is sent, and the resend countdown that reads re_get after 60 s of clock. It
 * then covers the SMS code, the two password fields and the agreement box, and the server refusing
 * a registered phone or a wrong code. It also checks that a countdown running when the page is
 * recreated leaves Login on top, and tests the mobile-number pattern directly.
 */
package com.km.hm_cn_hm.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.acty.Login;
import com.km.hm_cn_hm.acty.Main;
import com.km.hm_cn_hm.acty.PolicyActy;
import com.km.hm_cn_hm.net.NetUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Register on Login's second tab, with the code the server sends by SMS. */
@RunWith(RobolectricTestRunner.class)
public class FragRegisterTest {
    private final Host host = new Host();

    /** Opens the register tab from the app's start, as a new user does. */
    private void openRegisterTab() {
        host.startAtLogin();
        // The tabs view's first child holds the tab views; child 1 is the register tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) host.top().findViewById(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // Lets the clock run a second so the tab switch and the fragment's view are in place
        // before fields are read.
        host.advance(1000);
    }

    /** A view of the register page (its phone and password fields share ids with FragLogin's). */
    private TextView view(int id) {
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            // Searches the fragments rather than the activity: phone_ed and pwd_ed also exist on
            // FragLogin, and a lookup through the activity could return the login field.
            if (f instanceof FragRegister) return f.getView().findViewById(id);
        }
        throw new AssertionError("no register page");
    }

    private String string(int id) {
        return host.top().getString(id);
    }

    @Test
    public void registerWithTheSmsCodeOpensMain() {
        openRegisterTab();
        assertTrue(host.click(R.id.register_policy_tv) instanceof PolicyActy);
        assertTrue(host.click(R.id.tb_left) instanceof Login);

        host.click(R.id.get_code_btn);
        // An empty phone gives please_phone; the 11-digit 12345678901 is still refused, with
        // please_phone1.
        assertTrue(host.texts().contains(string(R.string.please_phone)));
        view(R.id.phone_ed).setText("12345678901");
        host.click(R.id.get_code_btn);
        assertTrue(host.texts().contains(string(R.string.please_phone1)));

        String phone = Backend.newPhone();
        view(R.id.phone_ed).setText(phone);
        host.click(R.id.get_code_btn);
        TextView codeBtn = view(R.id.get_code_btn);
        assertTrue(codeBtn.getText().toString().endsWith(string(R.string.second)));
        // While counting down, the button shows the seconds and cannot be clicked.
        assertFalse(codeBtn.isClickable());
        host.advance(60000);
        assertEquals(string(R.string.re_get), codeBtn.getText().toString());
        host.click(R.id.get_code_btn);
        // Two SMS records for the phone: the first request and the one after re_get.
        assertEquals(2, Backend.get(NetUrl.URL + "/sms/" + phone).getJSONArray("list").size());

        // The SMS code goes into confirm_pwd_ed; pwd_ed and ensure_pwd_ed hold the password twice.
        view(R.id.confirm_pwd_ed).setText(Backend.smsCode(phone));
        view(R.id.pwd_ed).setText("abc123");
        view(R.id.ensure_pwd_ed).setText("abc124");
        view(R.id.checkbox).performClick();
        // With the box ticked, enter stays off while the two passwords differ (abc123 against
        // abc124).
        assertFalse(view(R.id.enter_btn).isClickable());
        view(R.id.ensure_pwd_ed).setText("abc123");
        assertTrue(view(R.id.enter_btn).isClickable());
        assertEquals(Main.class, host.click(R.id.enter_btn).getClass());
        // The new account is then used for a login call to the backend with abc123.
        Backend.call(String.format(NetUrl.GET_LOGIN, phone, "abc123", ""));
    }

    /** A countdown still running when the page is rebuilt (a configuration change) ends with it. */
    @Test
    public void theCodeCountdownEndsWithItsPage() {
        openRegisterTab();
        view(R.id.phone_ed).setText(Backend.newPhone());
        host.click(R.id.get_code_btn);
        assertFalse(view(R.id.get_code_btn).isClickable());
        // recreate rebuilds Login while the countdown started on the old page is running; two
        // seconds later Login is still on top.
        assertTrue(host.recreate() instanceof Login);
        assertTrue(host.advance(2000) instanceof Login);
    }

    @Test
    public void registeredPhoneAndWrongCodeAreRefused() {
        String phone = Backend.newAccount();
        openRegisterTab();
        view(R.id.phone_ed).setText(phone);
        host.click(R.id.get_code_btn);
        assertTrue(host.texts().contains(string(R.string.has_reg)));

        String fresh = Backend.newPhone();
        view(R.id.phone_ed).setText(fresh);
        host.click(R.id.get_code_btn);
        // Chooses a code that cannot match the one sent: 000001 if the sent code is 000000,
        // otherwise 000000.
        view(R.id.confirm_pwd_ed).setText("000000".equals(Backend.smsCode(fresh)) ? "000001" : "000000");
        view(R.id.pwd_ed).setText("abc123");
        view(R.id.ensure_pwd_ed).setText("abc123");
        view(R.id.checkbox).performClick();
        // A refused registration keeps Login on top and shows sure_info_pwd.
        assertTrue(host.click(R.id.enter_btn) instanceof Login);
        assertTrue(host.texts().contains(string(R.string.sure_info_pwd)));
    }

    /** Ticking the agreement box leaves the button off for a password shorter than 6. */
    @Test
    public void theAgreementBoxKeepsThePasswordLengthRule() {
        openRegisterTab();
        view(R.id.phone_ed).setText(Backend.newPhone());
        view(R.id.confirm_pwd_ed).setText("123456");
        // abc is 3 characters, below the minimum of 6, so ticking the box must not turn the button
        // on.
        view(R.id.pwd_ed).setText("abc");
        view(R.id.ensure_pwd_ed).setText("abc");
        view(R.id.checkbox).performClick();
        assertFalse(view(R.id.enter_btn).isClickable());
    }

    @Test
    public void onlyMobileNumbersGetACode() {
        assertTrue(FragRegister.isMobileNO("13812345678"));
        assertTrue(FragRegister.isMobileNO("18812345678"));
        // Eleven digits starting 13 or 18 pass but 148 does not; 10 or 12 digits and the empty
        // string fail.
        assertFalse(FragRegister.isMobileNO("14812345678"));
        assertFalse(FragRegister.isMobileNO("1381234567"));
        assertFalse(FragRegister.isMobileNO("138123456789"));
        assertFalse(FragRegister.isMobileNO(""));
    }
}
