/*
 * Changes watch 3's verification code through DeviceEdit. A wrong old code must be refused, while
 * the right one returns to DeviceEdit; the code is then reset from the app. Since the code is
 * shared with other tests, the server code is set back right after each change with the update
 * request. The After hook repeats both restorations in case an assertion stopped the test part
 * way.
 */
package com.km.hm_cn_hm.acty;

import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.net.NetUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The watch's verification code, from DeviceEdit. Other tests bind this watch with its code, so
 * each change is put back at once, and the putting back is the check that the change was made.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationCodeActyTest {
    /**
     * Column 0 of row 3 in Backend.WATCHES is the imei, column 1 the code.
     */
    private static final String IMEI = Backend.WATCHES[3][0], CODE = Backend.WATCHES[3][1];

    @Test
    public void changesTheCodeWhenTheOldOneIsRightAndResetsIt() {
        DeviceSteps s = new DeviceSteps(3);
        s.row(0, R.id.cancel);
        s.host.click(R.id.code_setting_btn);
        s.fill(R.id.old_code_et, "999999");
        s.fill(R.id.new_code_et, CODE);
        s.host.click(R.id.enter_btn);
        // A wrong old code gives code_fail, whatever the new code is.
        s.see(R.string.code_fail);
        s.fill(R.id.old_code_et, CODE);
        s.fill(R.id.new_code_et, "778899");
        s.host.click(R.id.enter_btn);
        assertTrue(s.until(() -> s.host.top() instanceof DeviceEdit));
        Backend.call(String.format(NetUrl.GET_UPDATE_VERITY, IMEI, "778899", CODE));
        s.host.click(R.id.code_setting_btn);
        s.host.click(R.id.reset_btn);
        s.see(R.string.reset_success);
        Backend.call(String.format(NetUrl.GET_UPDATE_VERITY, IMEI, "000000", CODE)); // the default
    }

    /** Puts the code back if the test stopped half way. */
    @After
    public void putBack() {
        // Both orders are tried because the test may have stopped after the change or after the
        // reset; whichever one matches the current code puts it back.
        Backend.get(String.format(NetUrl.GET_UPDATE_VERITY, IMEI, "778899", CODE));
        Backend.get(String.format(NetUrl.GET_UPDATE_VERITY, IMEI, "000000", CODE));
    }
}
