/*
 * The camera is opened in onResume and released in onPause. The preview starts only once both the
 * camera and the surface exist: onResume checks hasSurface, and surfaceChanged checks that the
 * camera is non-null. Each preview frame goes to one shared MultiFormatReader. The first
 * successful decode detaches the frame callback, sets the result and finishes.
 */
package com.km.hm_cn_hm.the3rd.zxing.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.km.hm_cn_hm.R;

import java.io.IOException;

/**
 * 扫描二维码/条形码: decodes the camera preview frames until one reads, then returns the text in
 * the "code" extra with RESULT_OK. Back returns RESULT_CANCELED.
 */
public class ActivityCaptureZxing extends Activity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {
    /**
     * Non-null only between onResume and onPause.
     */
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * Set once the preview surface exists; until then the camera has nowhere to draw.
     */
    private boolean hasSurface = false;
    private int previewWidth;
    private int previewHeight;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape, as the camera sensor is: the frames need no turning and a barcode lies
        // along the long side.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.acty_capture_zxing);
        holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is reopened on every resume because onPause releases it. The no-argument open
        // picks the first back-facing camera.
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // Continuous-picture focus is set only where the camera lists it, since setParameters
        // rejects unsupported modes.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // The size is captured once per resume, and onPreviewFrame relies on it to know how many
        // leading bytes are the luminance plane.
        Camera.Size size = parameters.getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        // Every preview frame comes to onPreviewFrame, NV21 by default.
        camera.setPreviewCallback(this);
        // When returning from a pause with the surface still alive, the preview starts here.
        // Otherwise surfaceChanged starts it when the surface arrives.
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        // The callback is removed before release so no frame reaches a released camera. The field
        // is nulled so that surfaceChanged will not start a preview on it.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
    }

    /**
     * Follows every surfaceCreated: the preview starts once the surface has its size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // camera is null between onPause and the next onResume. A surface change in that window is
        // ignored, and onResume starts the preview instead.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * The luminance is the frame's first width*height bytes. A frame that does not read is
     * dropped and the next one tried.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The window is the whole frame from (0,0) with no horizontal flip. For a 1280x720
        // preview, the first 921600 bytes are read as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth,
                previewHeight, 0, 0, previewWidth, previewHeight, false);
        try {
            // decode throws ReaderException when it finds nothing, so the lines after it run only
            // on success.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            camera.setPreviewCallback(null);
            Intent intent = new Intent();
            intent.putExtra("code", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // nothing readable in this frame
        } finally {
            // Clears the reader's state after every frame, whether or not it decoded.
            reader.reset();
        }
    }
}
