// Stand-in for the Baidu search SDK's geocoder. There is no geocoding server here: the answer is
// an address made from the point's own coordinates.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers later on the main thread with NO_ERROR, the option's point and an address naming
     * its latitude and longitude.
     */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        // This returns nothing, while the Baidu GeoCoder's reverseGeoCode returns whether the
        // request was sent.
        final LatLng location = option.location;
        handler.post(new Runnable() {
            @Override
            public void run() {
                String address = String.format("纬度 %.6f，经度 %.6f", location.latitude,
                        location.longitude);
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(location, address));
            }
        });
    }

    /** Drops the listener and any answer not yet given. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
