// Stand-in for the Baidu map SDK's projection between points and the map view's pixels.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final LatLng target;
    private final int width;
    private final int height;
    /**
     * Pixels per degree: the world is 64 dp wide at zoom 0 and doubles with each level, so that
     * at zoom 19 a thousandth of a degree is about 93 dp and a point that far north of the target
     * still shows above the centre.
     */
    final double scale;

    Projection(LatLng target, float zoom, int width, int height, float density) {
        this.target = target;
        this.width = width;
        this.height = height;
        scale = 64 * density * Math.pow(2, zoom) / 360;
    }

    public Point toScreenLocation(LatLng latLng) {
        // Latitude maps linearly to pixels here, while the Baidu map uses a Mercator projection,
        // so north–south spacing differs from the SDK's, more so far from the equator.
        return new Point((int) Math.round(width / 2.0 + (latLng.longitude - target.longitude) * scale),
                (int) Math.round(height / 2.0 - (latLng.latitude - target.latitude) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(target.latitude - (point.y - height / 2.0) / scale,
                target.longitude + (point.x - width / 2.0) / scale);
    }
}
