// Stand-in for the AMap 2D map SDK's map view: no tiles, a plain surface with a grid around
// the camera's target, the markers on top.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Puts back the camera kept by onSaveInstanceState, if the activity is being recreated.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            map.target = new LatLng(savedInstanceState.getDouble("amap_lat"),
                    savedInstanceState.getDouble("amap_lng"));
            map.zoom = savedInstanceState.getFloat("amap_zoom");
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("amap_lat", map.target.latitude);
        outState.putDouble("amap_lng", map.target.longitude);
        outState.putFloat("amap_zoom", map.zoom);
    }

    public void onResume() {
        // 画面是静态的，恢复时没有要重新开始的东西
    }

    public void onPause() {
        // 同上，暂停时没有要停下的东西
    }

    public void onDestroy() {
        map.clear();
    }

    /**
     * Pixels per degree: the world is 256 dp wide at zoom 0 and doubles with each level.
     */
    private double scale() {
        return 256 * density * Math.pow(2, map.zoom) / 360;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        double k = scale();
        canvas.drawColor(0xFFF2EFE9);
        // 网格线每 256 像素一条，随镜头移动
        paint.setColor(0xFFD8D3C8);
        paint.setStrokeWidth(1);
        double left = (map.target.longitude + 180) * k - w / 2.0;
        double top = (90 - map.target.latitude) * k - h / 2.0;
        for (double x = -(left % 256); x < w; x += 256) {
            canvas.drawLine((float) x, 0, (float) x, h, paint);
        }
        for (double y = -(top % 256); y < h; y += 256) {
            canvas.drawLine(0, (float) y, w, (float) y, paint);
        }
        for (Marker marker : map.markers) {
            LatLng p = marker.getPosition();
            // Latitude is scaled linearly here, unlike the Mercator projection of the real map,
            // where a degree of latitude spans 1/cos(latitude) times more pixels, about 1.3 times
            // at 40°.
            float x = (float) (w / 2.0 + (p.longitude - map.target.longitude) * k);
            float y = (float) (h / 2.0 - (p.latitude - map.target.latitude) * k);
            marker.draw(canvas, x, y, density);
        }
    }
}
