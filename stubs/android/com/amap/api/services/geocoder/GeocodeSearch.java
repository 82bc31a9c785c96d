// Stand-in for the AMap search SDK's geocoder. There is no geocoding server here: the answer is
// an address made from the point's own coordinates.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {
    /** Coordinate type of a query: AMap's own coordinates. */
    public static final String AMAP = "amap";
    private final Handler handler;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers later on the main thread, with code 0 (success) and an address naming the
     * query's latitude and longitude.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        final LatLonPoint point = query.point;
        handler.post(new Runnable() {
            @Override
            public void run() {
                String text = String.format("纬度 %.6f，经度 %.6f", point.getLatitude(),
                        point.getLongitude());
                listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(text)), 0);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
