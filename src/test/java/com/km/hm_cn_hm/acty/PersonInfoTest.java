/*
 * Signs in a new account, opens the profile from the side menu, fills in name, ID number and
 * address and picks a birthday, then saves back to Main. It checks the backend's user record holds
 * the name, reopens the profile and expects the saved values to be shown again. Because an ID
 * number is now stored, the edit_id_none text should no longer appear.
 */
package com.km.hm_cn_hm.acty;

import android.app.Dialog;
import android.widget.DatePicker;

import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.net.NetUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Edit one's own profile from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {
    private final Host host = new Host();

    @Test
    public void savedProfileIsShownAgain() {
        String phone = Backend.newAccount();
        host.startSignedIn(phone);
        host.click(R.id.menu_porfile);
        String noId = host.top().getString(R.string.edit_id_none);
        assertTrue(host.texts().contains(noId));
        // The first opening of the empty profile brings up a dialog. It is closed before typing,
        // so the typing reaches the profile fields underneath.
        ShadowDialog.getLatestDialog().dismiss();

        host.type(R.id.name_ed, "李明");
        host.type(R.id.id_ed, "110101195005060011");
        host.type(R.id.address_ed, "北京市东城区");
        host.click(R.id.birthday_ed);
        Dialog pick = ShadowDialog.getLatestDialog();
        ((DatePicker) pick.findViewById(R.id.date_picker)).updateDate(1950, 4, 6);
        pick.findViewById(R.id.sure).performClick();
        assertTrue(host.texts().contains("1950/05/06"));
        // Saving with tb_right is expected to return to Main, which is what host.click hands back.
        assertTrue(host.click(R.id.tb_right) instanceof Main);
        JSONObject saved = Backend.call(String.format(NetUrl.GET_USER_INFO, phone))
                .getJSONArray("list").getJSONObject(0);
        assertEquals("李明", saved.getString("realName"));

        host.click(R.id.menu_porfile);
        List<String> shown = host.texts();
        // The reopened page shows the birthday with dashes (1950-05-06), although the picker wrote
        // it with slashes (1950/05/06).
        assertTrue(shown.containsAll(Arrays.asList("李明", "1950-05-06", "110101195005060011", "北京市东城区")));
        assertFalse(shown.contains(noId));
    }
}
