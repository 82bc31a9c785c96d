/*
 * Drives the Member screen opened from Main's member tile. A CODE_128 barcode fed to the scanner's
 * camera fills the SIM field, and ID card photos taken by camera or picked from the album are
 * recognised into the name, sex, birthday, address and identity fields. Saving is checked three
 * ways: when everything is present (Member finishes), when the back photo is missing, and when the
 * phone number is refused. Camera and album replies are delivered through Robolectric's activity
 * results, and a local HTTP server that answers 400 makes FragIdentify show its recognition
 * failure text.
 */
package com.km.hm_cn_hm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.sun.net.httpserver.HttpServer;
import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.acty.Main;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.acty.Member;
import com.km.hm_cn_hm.the3rd.zxing.view.ActivityCaptureZxing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Identify the wearer from Main's member tile (Member, FragIdentify, SelectPhotoDialog). */
@RunWith(RobolectricTestRunner.class)
public class FragIdentifyTest {
    private final Host host = new Host();
    /**
     * The Member activity that text() and photo() read from; each test must set it before calling
     * either helper.
     */
    private Activity member;

    @Test
    public void scanRecogniseTakePhotosAndSave() throws Exception {
        host.startSignedIn(Backend.newAccount(0));
        assertTrue(host.top() instanceof Main);
        member = host.click(R.id.main_member);
        assertTrue(member instanceof Member);

        Activity scan = host.click(R.id.scanner_sim_btn);
        assertTrue(scan instanceof ActivityCaptureZxing);
        // Takes the scanner's private camera field by reflection and delivers a single preview
        // frame. A successful decode is expected to close the scanner, so settle returns to
        // member.
        shadowOf((Camera) ReflectionHelpers.getField(scan, "camera")).invokePreviewCallback(frame("13912340011"));
        assertEquals(member, host.settle());
        assertEquals("13912340011", text(R.id.sim_ed));

        photo(R.id.scanner_identify_btn, R.id.select_camera);
        assertTrue(host.waitFor(() -> text(R.id.identity).length() > 0));
        // The recognised fields are compared as one space-joined string, so a failure shows every
        // field at once.
        assertEquals("王秀英 女 1948年3月8日 北京市东城区东四十条12号 110101194803080026",
                text(R.id.name) + " " + text(R.id.sex) + " " + text(R.id.birthday) + " "
                        + text(R.id.address) + " " + text(R.id.identity));

        photo(R.id.upload_positive, R.id.select_camera);
        photo(R.id.upload_opposite, R.id.select_album);
        assertNotNull(((ImageView) member.findViewById(R.id.upload_positive)).getDrawable());
        assertNotNull(((ImageView) member.findViewById(R.id.upload_opposite)).getDrawable());
        host.click(R.id.save_btn);
        // Saving finishes Member asynchronously, so the test waits for isFinishing before it
        // expects Main on top with save_success.
        assertTrue(host.waitFor(() -> member.isFinishing()));
        assertTrue(host.top() instanceof Main);
        assertTrue(host.texts().contains(member.getString(R.string.save_success)));
    }

    @Test
    public void saveRulesAndRecognitionFromTheAlbum() throws Exception {
        host.startSignedIn(Backend.newAccount(0));
        assertTrue(host.top() instanceof Main);
        member = host.click(R.id.main_member);
        photo(R.id.scanner_identify_btn, R.id.select_album);
        assertTrue(host.waitFor(() -> text(R.id.identity).equals("110101194803080026")));
        ((EditText) member.findViewById(R.id.sim_ed)).setText("13912340011");
        photo(R.id.upload_positive, R.id.select_album);
        host.click(R.id.save_btn); // no photo of the back
        // With the front photo set but no back photo, save only warns with edit_full_warn.
        assertTrue(host.texts().contains(member.getString(R.string.edit_full_warn)));

        photo(R.id.upload_opposite, R.id.select_camera);
        ((EditText) member.findViewById(R.id.sim_ed)).setText("12912340011");
        host.click(R.id.save_btn);
        assertTrue(host.texts().contains(member.getString(R.string.please_phone1)));
        assertTrue(host.top() == member && !member.isFinishing());

        // the app never sends an empty picture: a service that refuses one all the same
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", ex -> {
            byte[] body = "{\"reason\":\"请上传身份证图片\",\"error_code\":1}".getBytes("UTF-8");
            // The headers announce exactly body.length bytes before the body is written; closing
            // the exchange ends the response.
            ex.sendResponseHeaders(400, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        // Assumes FragIdentify is the first and only fragment in Member's support fragment
        // manager.
        FragIdentify frag = (FragIdentify) ((Member) member).getSupportFragmentManager().getFragments().get(0);
        // Calls the upload directly with the temp.jpg path under App's temp dir, so the refusing
        // server is the one that answers.
        frag.uploadFile(App.getTemp_dir() + "temp.jpg", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
        assertTrue(host.waitFor(() -> host.texts().contains(member.getString(R.string.identity_fail_text))));
        // stop(0) shuts the server down without waiting for open exchanges.
        refusing.stop(0);
    }

    private String text(int id) {
        // The cast to EditText means only ids of EditText views may be passed.
        return ((EditText) member.findViewById(id)).getText().toString();
    }

    /** Taps the button and the dialog's choice, then answers as the camera or the album would. */
    private void photo(int button, int choice) throws Exception {
        host.click(button);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // Choosing camera or album starts an activity for result; this takes that request so the
        // reply can be sent to it.
        ShadowActivity.IntentForResult asked = shadowOf(member).getNextStartedActivityForResult();
        Intent result = null;
        if (choice == R.id.select_camera) {
            Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // For the camera the app supplies the file itself through EXTRA_OUTPUT, so the test
            // writes a 400x250 JPEG there and replies with no data.
            ImageIO.write(new BufferedImage(400, 250, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
        } else {
            File pic = new File(member.getCacheDir(), "album.png");
            ImageIO.write(new BufferedImage(400, 250, BufferedImage.TYPE_INT_RGB), "png", pic);
            // For the album the picture is a PNG in the cache dir, returned as the data URI of the
            // reply.
            result = new Intent().setData(Uri.fromFile(pic));
        }
        // Delivers RESULT_OK to member's onActivityResult; settle lets the work that follows run.
        shadowOf(member).receiveResult(asked.intent, Activity.RESULT_OK, result);
        host.settle();
    }

    /** An NV21 preview frame of the camera's default 640x480 showing the text as a barcode. */
    private static byte[] frame(String text) throws Exception {
        // 640x480 is the preview size the helper's comment names as the camera default, so the
        // scanner reads the frame with that width and height.
        int w = 640, h = 480;
        BitMatrix m = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, w, h);
        // NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes: 307200 + 153600 =
        // 460800 bytes here.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 128 is neutral chroma, which leaves the picture grey; the loop then overwrites only the
        // luma plane.
        Arrays.fill(nv21, (byte) 128);
        for (int i = 0; i < w * h; i++) {
            // Byte i is column i % w of row i / w (i = 641 is x 1, y 1); bars become black 0 and
            // gaps white 255.
            nv21[i] = (byte) (m.get(i % w, i / w) ? 0 : 255);
        }
        return nv21;
    }
}
