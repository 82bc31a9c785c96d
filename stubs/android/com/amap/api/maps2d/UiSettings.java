// Stand-in for the AMap 2D map SDK's UI settings: whether the map view shows its zoom buttons.
package com.amap.api.maps2d;

import android.view.View;

public class UiSettings {
    private final View view;
    boolean zoomControlsEnabled = true;

    UiSettings(View view) {
        this.view = view;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        view.invalidate();
    }
}
