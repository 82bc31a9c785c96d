// Stand-in for the Baidu map SDK's map view: no tiles, a plain surface with a grid around the
// map's target, the markers' icons, the info window, and the zoom buttons if shown.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean zoomShown = true;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Draws no scale bar: the app only turns it off.
     */
    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
        zoomShown = show;
        invalidate();
    }

    public void onResume() {
        // 画面是静态的，恢复时没有要重新开始的东西
    }

    public void onPause() {
        // 同上，暂停时没有要停下的东西
    }

    public void onDestroy() {
        map.clear();
        map.hideInfoWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        Projection projection = map.getProjection();
        double k = projection.scale;
        canvas.drawColor(0xFFF2EFE9);
        // 网格线每 256 像素一条，随地图中心移动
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
        // 图标底边中点对准坐标点
        for (MarkerOptions marker : map.markers) {
            Point p = projection.toScreenLocation(marker.position);
            Drawable icon = getContext().getDrawable(marker.icon.resId);
            int iw = icon.getIntrinsicWidth(), ih = icon.getIntrinsicHeight();
            icon.setBounds(p.x - iw / 2, p.y - ih, p.x - iw / 2 + iw, p.y);
            icon.draw(canvas);
        }
        if (map.infoWindow != null) {
            View v = map.infoWindow.view;
            v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            Point p = projection.toScreenLocation(map.infoWindow.position);
            canvas.save();
            canvas.translate(p.x - v.getWidth() / 2f, p.y + map.infoWindow.yOffset - v.getHeight());
            v.draw(canvas);
            canvas.restore();
        }
        float s = 40 * density, m = 8 * density;
        if (zoomShown) {
            paint.setTextSize(24 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < 2; i++) {
                float top2 = h - m - s * (2 - i);
                paint.setColor(Color.WHITE);
                canvas.drawRect(w - m - s, top2, w - m, top2 + s, paint);
                paint.setColor(0xFF333333);
                canvas.drawText(i == 0 ? "+" : "-", w - m - s / 2, top2 + s * 0.7f, paint);
            }
        }
    }

    /**
     * A tap on "+" or "-" zooms in or out by one level.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float s = 40 * density, m = 8 * density;
        float x = event.getX(), y = event.getY();
        // Drags and pinches do nothing in this stub, while the Baidu map pans and zooms with them.
        if (!zoomShown || x < getWidth() - m - s || x > getWidth() - m
                || y < getHeight() - m - 2 * s || y > getHeight() - m) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Zoom has no bounds here, while the Baidu map keeps its zoom within a fixed range.
            map.zoom += y < getHeight() - m - s ? 1 : -1;
            invalidate();
        }
        return true;
    }
}
