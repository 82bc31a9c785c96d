/*
 * All state is the opened flag. setOpened stores it and invalidates, onDraw paints from it, and
 * performClick flips it through setOpened before notifying the listener. setClickable(true) in the
 * constructor is what lets a tap reach performClick.
 */
package com.km.hm_cn_hm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.km.hm_cn_hm.util.Dimension;

/**
 * 开关: a rounded track with a knob, green and knob right when on, grey and knob left when off.
 * A tap flips it and then tells the listener; setOpened changes it without telling anyone.
 */
public class SwitchView extends View {
    private static final int COLOR_ON = Color.rgb(0x4c, 0xd9, 0x64);
    private static final int COLOR_OFF = Color.rgb(0xcc, 0xcc, 0xcc);

    private boolean opened;
    private OnStateChangedListener listener;
    /**
     * The Paint and RectF are reused on every draw, so onDraw allocates nothing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    /**
     * A tap (or performClick) lands here: flip, redraw, then the listener if there is one.
     */
    @Override
    public boolean performClick() {
        setOpened(!opened);
        if (listener != null) {
            if (opened) {
                listener.toggleToOn(this);
            } else {
                listener.toggleToOff(this);
            }
        }
        // Any plain OnClickListener runs here, after the state listener, and sees the new state.
        return super.performClick();
    }

    /**
     * resolveSize lets an exact layout size win and caps the default at an AT_MOST limit. At
     * density 2 the default is 104 x 60 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets 52dp x 30dp
        setMeasuredDimension(resolveSize(Dimension.dp2px(52), widthMeasureSpec),
                resolveSize(Dimension.dp2px(30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height serves both as the corner radius and as the knob centre's distance from
        // either end, which gives a pill shape.
        float r = h / 2;
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        float inset = h / 15;
        // For w=104 and h=60, r is 30 and the inset is 4, so a knob of radius 26 is centred at
        // x=30 when off and x=74 when on.
        canvas.drawCircle(opened ? w - r : r, r, r - inset, paint);
    }
}
