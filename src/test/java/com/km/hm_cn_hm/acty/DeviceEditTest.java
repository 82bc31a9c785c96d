/*
 * Tests DeviceEdit, opened by tapping a device row and its dialog's cancel button. The tests cover
 * the name length limit with the phone and worn-by-me flag saved to the binding, and a device
 * colour chosen by carousel and kept apart for two watches. They also cover an album portrait
 * cropped to 300 pixels and uploaded, and a reset that asks first and then restores the default
 * settings. After each step, server state is read through DeviceSteps to check what was saved.
 */
package com.km.hm_cn_hm.acty;

import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.SwitchView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Editing a watch: a device row's dialog "change" opens DeviceEdit. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEditTest {
    @Test
    public void savesNameUpToFifteenCharactersPhoneAndWornByMe() {
        DeviceSteps s = new DeviceSteps(2);
        s.row(0, R.id.cancel);
        // The screen opens with the wearer's name, the phone and the imei from the binding.
        assertTrue(s.host.texts().containsAll(Arrays.asList(DeviceSteps.NAMES[2], "18612340037", Backend.WATCHES[2][0])));
        assertFalse(((SwitchView) s.host.top().findViewById(R.id.imei_switch)).isOpened());
        // Sixteen characters are refused with device_edit_name_long and the binding keeps its old
        // name; fifteen are accepted below.
        s.fill(R.id.name_ed, "一二三四五六七八九十一二三四五六");
        s.host.click(R.id.tb_right);
        s.see(R.string.device_edit_name_long);
        assertEquals(DeviceSteps.NAMES[2], s.bound(2).getString("realName"));
        s.fill(R.id.name_ed, "一二三四五六七八九十一二三四五");
        s.fill(R.id.phone_ed, "13712345678");
        // Turns the worn-by-me switch on, which the binding stores as myWear 1.
        s.host.click(R.id.imei_switch);
        s.host.click(R.id.tb_right);
        // Saving returns to the device list, which must show the new name and the watch_use
        // marker.
        assertTrue(s.until(() -> s.host.top() instanceof Device));
        s.see("一二三四五六七八九十一二三四五");
        s.see(R.string.watch_use);
        JSONObject bound = s.bound(2);
        assertEquals("13712345678", bound.getString("phone"));
        assertEquals(1, bound.getIntValue("myWear"));
    }

    @Test
    public void colourShowsOnTheDeviceImageAndIsKeptPerWatch() {
        DeviceSteps s = new DeviceSteps(1, 2);
        s.row(0, R.id.cancel);
        // The first row starts red; carousel left makes it yellow, while the second row, also red,
        // goes right to gray.
        assertEquals(R.mipmap.set_button_red, s.image(R.id.device));
        s.host.click(R.id.device);
        s.dialog(R.id.carousel_change_left);
        s.dialog(R.id.sure);
        assertEquals(R.mipmap.set_button_yellow, s.image(R.id.device));
        s.host.click(R.id.tb_left);
        s.row(1, R.id.cancel);
        assertEquals(R.mipmap.set_button_red, s.image(R.id.device));
        s.host.click(R.id.device);
        s.dialog(R.id.carousel_change_right);
        s.dialog(R.id.sure);
        assertEquals(R.mipmap.set_button_gray, s.image(R.id.device));
        s.host.click(R.id.tb_left);
        // Back on the first row, the yellow chosen earlier must still show, so the colour is kept
        // per watch and not shared.
        s.row(0, R.id.cancel);
        assertEquals(R.mipmap.set_button_yellow, s.image(R.id.device));
    }

    @Test
    public void portraitFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        DeviceSteps s = new DeviceSteps(2);
        s.row(0, R.id.cancel);
        // false picks the album path; the crop answers with a 300 x 300 bitmap.
        s.portrait(false);
        s.see(R.string.success_edit_personinfo);
        // The server's copy of the portrait must be 300 pixels wide, as read from its PNG header.
        assertEquals(300, s.portraitWidth(Backend.WATCHES[2][0]));
        ImageView head = s.host.top().findViewById(R.id.head); // the server had none: default_photo
        // Waits for the head image to turn from the default picture into a rounded bitmap.
        assertTrue(s.until(() -> head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable));
    }

    @Test
    public void resetAsksThenRestoresTheDefaultSettings() {
        DeviceSteps s = new DeviceSteps(3);
        // Restores the defaults first, so fallDetect is 1 before the switch turns it off.
        s.defaults(3);
        s.row(0, R.id.cancel);
        s.host.click(R.id.device_setting_btn);
        s.host.click(R.id.fall_detection_switch);
        s.saved();
        assertEquals(0, s.settings(3).getIntValue("fallDetect"));
        s.host.click(R.id.tb_left);
        s.host.click(R.id.reset_btn);
        // Cancelling the confirm dialog must leave the settings unchanged.
        s.dialog(R.id.cancel);
        assertEquals(0, s.settings(3).getIntValue("fallDetect"));
        s.host.click(R.id.reset_btn);
        s.dialog(R.id.sure);
        s.see(R.string.reset_success);
        assertEquals(1, s.settings(3).getIntValue("fallDetect"));
        // DeviceEdit keeps the settings in a static field, which must be read again after the
        // reset before the setting screen is opened from it.
        assertTrue(s.until(() -> DeviceEdit.settingData.getFallDetect() == 1)); // read again
        s.host.click(R.id.device_setting_btn);
        assertTrue(((SwitchView) s.host.top().findViewById(R.id.fall_detection_switch)).isOpened());
    }
}
