// Stand-in for the Baidu map SDK's map object: it keeps the map status (target, zoom), the
// markers and the info window that its MapView draws.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private final MapView view;
    final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    LatLng target = new LatLng(0, 0);
    float zoom = 12;
    // 只有普通底图一种，类型仅作记录
    int mapType = MAP_TYPE_NORMAL;
    InfoWindow infoWindow;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.invalidate();
    }

    /**
     * Moves to the update's target and zoom; a part the update leaves unset stays as it is.
     */
    public void setMapStatus(MapStatusUpdate update) {
        if (update.status.target != null)
            target = update.status.target;
        if (update.status.zoom != null)
            zoom = update.status.zoom;
        view.invalidate();
    }

    public void addOverlay(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    /**
     * Removes the markers; the info window stays until hideInfoWindow.
     */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    /**
     * The projection of the current status onto the view, the same one the view draws with.
     */
    public Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight(),
                view.getResources().getDisplayMetrics().density);
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        view.invalidate();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.invalidate();
    }
}
