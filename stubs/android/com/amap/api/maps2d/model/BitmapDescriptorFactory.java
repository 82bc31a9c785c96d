// Stand-in for the AMap 2D map SDK's marker icon factory.
package com.amap.api.maps2d.model;

import android.graphics.Color;

public class BitmapDescriptorFactory {

    /**
     * A marker of the given hue (0 red, 120 green, 240 blue), drawn fully saturated.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(Color.HSVToColor(new float[] { hue, 1, 1 }));
    }
}
