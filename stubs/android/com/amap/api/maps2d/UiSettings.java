// Stand-in for the AMap 2D map SDK's UI settings: the map view draws no zoom buttons, and the
// app only turns them off.
package com.amap.api.maps2d;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
