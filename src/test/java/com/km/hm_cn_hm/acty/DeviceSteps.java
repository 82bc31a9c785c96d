/*
 * Shared steps for the device tests. The constructor creates an account with the given watches,
 * signs in and opens the device list; the methods then tap rows, dialogs and fields on whatever
 * screen is on top of the Host. Waits go through until, which runs the app until a condition
 * holds, and saved watches the top screen's progress dialog, so a test moves on only once each
 * request is answered. The scanner, camera, album and crop are fed by hand: preview frames go
 * through the shadow camera and activity results through the screen's shadow. The rest read server
 * state directly for assertions.
 */
package com.km.hm_cn_hm.acty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.net.NetUrl;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device tests' user: a new account with watches, signed in, on the device list (side menu
 * "set"). The camera, album and crop apps are answered as the system would.
 */
class DeviceSteps {
    /** The wearers' names of Backend.WATCHES in the data file. */
    static final String[] NAMES = {"王秀英", "李建国", "张桂兰", "陈志强"};
    /**
     * One Host per steps object; every helper acts on its top screen.
     */
    final Host host = new Host();
    /**
     * The account's phone number, used as the user in every server request.
     */
    final String phone;

    DeviceSteps(int... watches) {
        // Binds the listed watches by their index in Backend.WATCHES.
        phone = Backend.newAccount(watches);
        host.startSignedIn(phone);
        // Sign-in reaches Main asynchronously, so the side menu is tapped only once Main is on
        // top.
        assertTrue(until(() -> host.top() instanceof Main));
        host.click(R.id.menu_set);
        // Every bound wearer must be listed before a test taps rows; a watch index past the end of
        // NAMES throws here.
        for (int w : watches) {
            see(NAMES[w]);
        }
    }

    /** Runs the app until the condition holds (ten seconds at most). */
    boolean until(BooleanSupplier condition) {
        // Returns the result instead of failing, so callers wrap it in assertTrue.
        return host.waitFor(condition);
    }

    /** Waits until the screen or its dialog shows the text. */
    void see(String text) {
        // The failure message lists every text seen, showing what was on screen when the wait ran
        // out.
        assertTrue(text + " not in " + host.texts(), until(() -> host.texts().contains(text)));
    }

    void see(int resId) {
        // The string is resolved through the top screen at the time of the call.
        see(host.top().getString(resId));
    }

    /** Taps a device row and a button of its dialog: R.id.sure deletes, R.id.cancel edits. */
    void row(int index, int button) {
        // Position index + 1 skips the list's header row, so index 0 is the first device.
        shadowOf((ListView) host.top().findViewById(R.id.listView)).performItemClick(index + 1);
        dialog(button);
        // Only the edit path waits: DeviceEdit must be on top and its content layout visible
        // before the caller goes on.
        if (button == R.id.cancel) {
            assertTrue(until(() -> host.top() instanceof DeviceEdit
                    && host.top().findViewById(R.id.content_layout).getVisibility() == View.VISIBLE));
        }
    }

    /** Back to the list, the row's DeviceEdit again (settings read anew), then a setting screen. */
    void reopen(int index, int screen) {
        // Unwinds any depth of setting screens, one tb_left at a time.
        while (!(host.top() instanceof Device)) {
            host.click(R.id.tb_left);
        }
        row(index, R.id.cancel);
        host.click(screen);
    }

    void dialog(int id) {
        // Always acts on the most recent dialog; settle lets the click take effect before the
        // caller continues.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        host.settle();
    }

    /** Types into EditDialog, confirms and waits for the save. */
    void type(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText(text);
        dialog(R.id.sure);
        saved();
    }

    void fill(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }

    /** Waits until the screen's request is answered (its progress dialog is gone). */
    void saved() {
        // The top screen is cast to BaseActy to reach dlg, so any other kind of screen fails with
        // a ClassCastException.
        assertTrue(until(() -> !((BaseActy) host.top()).dlg.isShowing()));
    }

    int image(int id) {
        // Returns the resource id the drawable was created from, so colours are compared as mipmap
        // ids.
        return shadowOf(((ImageView) host.top().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a scan button; the scanner's camera sees a blank frame, then one with the barcode. */
    void scan(int button, String code) throws Exception {
        Activity scanner = host.click(button);
        // The scanner's private camera field is read by reflection so its preview callback can be
        // driven.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 takes width * height luminance bytes plus half as many colour bytes; for example,
        // 640 x 480 gives 307200 + 153600 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // The first frame is all zeros and holds no code, so the scanner must still be on top
        // after it.
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(scanner, host.settle());
        // Encodes the code as a CODE_128 pattern the size of the preview.
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, size.width, size.height);
        int pixels = size.width * size.height;
        // A byte i below pixels takes the matrix bit at x = i % width, y = i / width (set gives 0,
        // clear gives 255), and bytes from pixels on are 128; for width 640, byte 1300 is x 20, y
        // 2.
        for (int i = 0; i < frame.length; i++) {
            // NV21: luminance (bars black), then the colour plane (grey)
            frame[i] = i >= pixels ? (byte) 128 : bars.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // settle lets the decode result take effect before the caller checks where the app went.
        host.settle();
    }

    /** Taps the portrait, takes a photo or picks one from the album, and crops it to 300 x 300. */
    void portrait(boolean camera) throws Exception {
        // The crop answers with a 300 x 300 bitmap under the extra named data.
        portrait(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
    }

    /** Picks a photo by camera or album; the crop ends with this result. */
    void portrait(boolean camera, int cropResult, Intent cropped) throws Exception {
        // The screen on top before the tap is the one that receives the results.
        Activity screen = host.click(R.id.head);
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.select_camera : R.id.select_album).performClick();
        // Takes the request the screen sent for a result and clears the queue, so the next call to
        // asked sees only the crop request.
        Intent asked = asked(screen);
        // The album path answers with this fixed content uri; the camera path replaces it with the
        // uri the screen gave the camera.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        if (camera) {
            // Its path is written through FileOutputStream, so the screen's output uri must name a
            // file.
            photo = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
                // A 640 x 480 JPEG is written as the captured photo, so the crop has a real file
                // to read.
                Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The camera result carries no data, so the screen must find the photo through the uri
            // it chose.
            shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
        } else {
            shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(photo));
        }
        Intent crop = asked(screen);
        // On either path, the crop request must point at the same photo uri.
        assertEquals(photo, crop.getData());
        // The crop ends with the caller's result code and intent.
        shadowOf(screen).receiveResult(crop, cropResult, cropped);
        host.settle();
    }

    /** The intent the screen sent out of the app (the host drops those). */
    private static Intent asked(Activity screen) {
        // peek leaves the request queued, so the clear that follows removes it; a screen that
        // started nothing for a result gives null here and a NullPointerException.
        Intent next = shadowOf(screen).peekNextStartedActivityForResult().intent;
        shadowOf(screen).clearNextStartedActivities();
        return next;
    }

    /** Pulls a list down past its header and lets go. */
    static void pull(ListView list) {
        // All four events share one time stamp and x 100; only the action and the y change.
        long t = SystemClock.uptimeMillis();
        // Down at y 20, then moves to 60 and 400, then up at 400: a drag of 380 pixels downwards.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        for (int[] m : moves) {
            MotionEvent e = MotionEvent.obtain(t, t, m[0], 100, m[1], 0);
            list.dispatchTouchEvent(e);
            // Events from obtain go back to the pool once dispatched.
            e.recycle();
        }
    }

    /** The width of the portrait the server serves for the watch, 0 when it has none. */
    int portraitWidth(String imei) throws Exception {
        URL url = new URL(String.format(NetUrl.DEVICE_PORTRAIT_URL, phone, imei));
        // Fetches the portrait straight from the server, outside the app.
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // Any status other than 200 counts as no portrait.
        if (c.getResponseCode() != 200) {
            return 0;
        }
        try (InputStream in = c.getInputStream()) {
            byte[] png = in.readAllBytes();
            // A PNG starts with an 8-byte signature, then the IHDR length and type of 4 bytes
            // each, so the big-endian width fills bytes 16 to 19. Only the low two bytes are read,
            // which holds for widths below 65536; for example, 300 is 0x01 and 0x2C, and (1 << 8)
            // | 44 = 300.
            return (png[18] & 0xff) << 8 | (png[19] & 0xff); // IHDR width
        }
    }

    /** Puts the watch's settings back to its defaults on the server. */
    void defaults(int watch) {
        // The request is keyed by the account phone and the watch's imei.
        Backend.call(String.format(NetUrl.GET_DEFAULT_ALL_SETTING, phone, Backend.WATCHES[watch][0]));
    }

    JSONObject settings(int watch) {
        // The settings come back as a list, and its first entry is taken as the watch's settings.
        return Backend.call(String.format(NetUrl.GET_ALL_SETTING, phone, Backend.WATCHES[watch][0]))
                .getJSONArray("list").getJSONObject(0);
    }

    /** The account's binding of the watch on the server, or null. */
    JSONObject bound(int watch) {
        // Goes through the account's bindings and returns the first one whose imei matches.
        for (Object o : Backend.call(String.format(NetUrl.GET_BIND_DEVICE, phone)).getJSONArray("list")) {
            if (((JSONObject) o).getString("imei").equals(Backend.WATCHES[watch][0])) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
