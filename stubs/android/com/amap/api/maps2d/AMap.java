// Stand-in for the AMap 2D map SDK's map object: it keeps the camera and the markers
// that its MapView draws.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    final MapView view;
    final UiSettings uiSettings;
    final List<Marker> markers = new ArrayList<Marker>();
    LatLng target = new LatLng(0, 0);
    float zoom = 10;

    AMap(MapView view) {
        this.view = view;
        uiSettings = new UiSettings();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Moves the camera to the update's target and zoom at once.
     */
    public void animateCamera(CameraUpdate update) {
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

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }
}
