// Stand-in for the AMap 2D map SDK's marker: a solid dot, with an info window holding its
// title and snippet once showInfoWindow is called.
package com.amap.api.maps2d.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Marker {
    private final MarkerOptions options;
    private final List<Marker> group;
    private final View view;
    private int color = Color.RED;
    private boolean infoWindowShown;

    /**
     * group is the map's marker list: only one of them shows its info window at a time.
     */
    public Marker(MarkerOptions options, List<Marker> group, View view) {
        this.options = options;
        this.group = group;
        this.view = view;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setIcon(BitmapDescriptor icon) {
        color = icon.color;
        view.invalidate();
    }

    public void showInfoWindow() {
        for (Marker m : group) {
            m.infoWindowShown = false;
        }
        infoWindowShown = true;
        view.invalidate();
    }

    /**
     * Draws the dot for a position that falls on screen point (x, y), and above it the info
     * window with the title and snippet that are set.
     */
    public void draw(Canvas canvas, float x, float y, float density) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float r = 8 * density;
        float cx = x + (0.5f - options.anchorU) * 2 * r;
        float cy = y + (0.5f - options.anchorV) * 2 * r;
        paint.setColor(color);
        canvas.drawCircle(cx, cy, r, paint);
        List<String> lines = new ArrayList<String>();
        if (options.title != null)
            lines.add(options.title);
        if (options.snippet != null)
            lines.add(options.snippet);
        if (!infoWindowShown || lines.isEmpty())
            return;
        paint.setTextSize(14 * density);
        float pad = 8 * density, lineHeight = paint.getFontSpacing(), width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        float bottom = cy - r - pad;
        RectF box = new RectF(cx - width / 2 - pad, bottom - lines.size() * lineHeight - 2 * pad,
                cx + width / 2 + pad, bottom);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(box, pad / 2, pad / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawRoundRect(box, pad / 2, pad / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.get(i), box.left + pad,
                    box.top + pad + i * lineHeight - paint.ascent(), paint);
        }
    }
}
