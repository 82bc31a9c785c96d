// Stand-in for the Google Maps SDK's map object: it keeps the camera and the markers, and draws
// them on its SupportMapFragment's view as a plain surface with a grid around the camera's target.
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final View view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final Paint paint = new Paint();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;

    GoogleMap(View view) {
        this.view = view;
    }

    /**
     * Moves the camera to the update's target and zoom at once.
     */
    public void animateCamera(CameraUpdate update) {
        // The SDK's map animates the camera over time; this stub jumps straight to the target and
        // redraws.
        target = update.target;
        zoom = update.zoom;
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * Removes every marker, and with them the info window.
     */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    void draw(Canvas canvas, int w, int h, float density) {
        // 每度的像素数：缩放级别 0 时全球宽 256 dp，每升一级加倍
        double k = 256 * density * Math.pow(2, zoom) / 360;
        canvas.drawColor(0xFFF2EFE9);
        paint.setColor(0xFFD8D3C8);
        double left = (target.longitude + 180) * k - w / 2.0;
        double top = (90 - target.latitude) * k - h / 2.0;
        for (double x = -(left % 256); x < w; x += 256) {
            canvas.drawLine((float) x, 0, (float) x, h, paint);
        }
        for (double y = -(top % 256); y < h; y += 256) {
            canvas.drawLine(0, (float) y, w, (float) y, paint);
        }
        for (Marker marker : markers) {
            LatLng p = marker.getPosition();
            marker.draw(canvas, (float) (w / 2.0 + (p.longitude - target.longitude) * k),
                    (float) (h / 2.0 - (p.latitude - target.latitude) * k), density);
        }
    }
}
