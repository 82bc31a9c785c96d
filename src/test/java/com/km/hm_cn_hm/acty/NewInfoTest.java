/*
 * Drives adding a watch through DeviceSteps: the "+" on Device, the dialog asking about a SIM, the
 * NewInfo form with its scanner buttons and portrait, and the save button. A saved watch is
 * checked on the backend by its name, phone or portrait width. Each refused save must show the
 * expected message and bind nothing.
 */
package com.km.hm_cn_hm.acty;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Adding a watch: Device "+", the SIM question, NewInfo with the scanner and the portrait. */
@RunWith(RobolectricTestRunner.class)
public class NewInfoTest {
    @Test
    public void addsAScannedWatchWithACameraPortrait() throws Exception {
        DeviceSteps s = new DeviceSteps(1);
        s.host.click(R.id.tb_right);
        s.dialog(R.id.cancel); // no SIM to identify
        s.scan(R.id.scanner_imei_btn, Backend.WATCHES[2][0]);
        assertEquals(Backend.WATCHES[2][0], ((EditText) s.host.top().findViewById(R.id.imei_ed)).getText().toString());
        // true takes a camera photo; the saved portrait is read back later as 300 wide.
        s.portrait(true);
        s.fill(R.id.nick_ed, "外婆");
        s.fill(R.id.watch_code_ed, Backend.WATCHES[2][1]);
        s.host.click(R.id.tb_right);
        assertTrue(s.until(() -> s.host.top() instanceof Device));
        s.see(R.string.save_success);
        s.see("外婆");
        assertEquals("外婆", s.bound(2).getString("realName"));
        assertEquals(300, s.portraitWidth(Backend.WATCHES[2][0]));
    }

    @Test
    public void withASimOffersToIdentifyTheWearer() throws Exception {
        DeviceSteps s = new DeviceSteps();
        s.host.click(R.id.tb_right);
        s.dialog(R.id.sure);
        // A scanned SIM number makes the save end in the no-identify dialog, whose sure leads to
        // Member.
        s.scan(R.id.scanner_sim_btn, "18612340037");
        s.fill(R.id.imei_ed, Backend.WATCHES[2][0]);
        s.portrait(false);
        s.fill(R.id.nick_ed, "外婆");
        s.fill(R.id.watch_code_ed, Backend.WATCHES[2][1]);
        s.host.click(R.id.tb_right);
        s.see(R.string.no_identify_text);
        // The scanned number is already stored as the watch's phone before that dialog is
        // answered.
        assertEquals("18612340037", s.bound(2).getString("phone"));
        s.dialog(R.id.sure);
        assertTrue(s.until(() -> s.host.top() instanceof Member));
    }

    @Test
    public void refusesIncompleteOrLongEntriesAndTheServersRefusals() throws Exception {
        // The account starts with watch 3, so adding watch 3 again meets the already-bound
        // refusal.
        DeviceSteps s = new DeviceSteps(3);
        s.host.click(R.id.tb_right);
        s.dialog(R.id.cancel);
        s.fill(R.id.nick_ed, "外婆");
        s.fill(R.id.imei_ed, Backend.WATCHES[2][0]);
        s.fill(R.id.watch_code_ed, Backend.WATCHES[2][1]);
        refused(s, "请填写完整信息"); // no portrait
        // A RESULT_OK carrying only an outputX extra and no picture leaves the portrait unset.
        s.portrait(false, Activity.RESULT_OK, new Intent().putExtra("outputX", 300)); // no picture back
        refused(s, "请填写完整信息");
        s.portrait(false);
        s.portrait(true, Activity.RESULT_CANCELED, null); // a new photo, its crop cancelled
        refused(s, "请填写完整信息");
        s.portrait(false);
        // Sixteen characters, one more than the fifteen the message allows.
        s.fill(R.id.nick_ed, "一二三四五六七八九十一二三四五六");
        refused(s, "名字不能超过15个字");
        s.fill(R.id.nick_ed, "外婆");
        // A wrong watch code with a known IMEI is refused as a failed add.
        s.fill(R.id.watch_code_ed, "000001");
        refused(s, "添加设备失败");
        // An IMEI the backend doesn't know gets its own message.
        s.fill(R.id.imei_ed, "865012340000099");
        refused(s, "设备不存在，请检查IMEI号");
        s.fill(R.id.imei_ed, Backend.WATCHES[3][0]);
        s.fill(R.id.watch_code_ed, Backend.WATCHES[3][1]);
        refused(s, "该设备已被绑定，不能重复添加");
        assertNull(s.bound(2));
    }

    /** Taps save and waits for the dialog that refuses it. */
    private static void refused(DeviceSteps s, String message) {
        s.host.click(R.id.tb_right);
        s.see(message);
        // Dismissing the dialog makes the next attempt's dialog the latest one.
        ShadowDialog.getLatestDialog().dismiss();
    }
}
