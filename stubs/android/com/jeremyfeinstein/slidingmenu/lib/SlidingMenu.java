// Stand-in for the side menu library's SlidingMenu (not served by any registry): the activity's
// content slides right over a menu layout, opened from code or by a drag from the left margin.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Side menu: a menu layer behind and the activity's content above it.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    private static final int DURATION = 250;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final Paint fadePaint = new Paint();
    private final int margin;
    private final int touchSlop;

    /**
     * Only LEFT is offered: the menu lies on the left and the content slides right.
     */
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private float fadeDegree;
    private boolean open;

    private float downX, downY, startX;
    private boolean tracking, dragging;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        // The content layer takes every touch its views leave, so none reaches the menu below it.
        above.setClickable(true);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        margin = (int) (30 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Kept but never read: the menu always opens from the left here, while the library also
     * supports RIGHT and LEFT_RIGHT.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * TOUCHMODE_MARGIN: a drag that starts in the left margin of the content opens the menu.
     */
    public void setTouchModeAbove(int mode) {
        // Any value other than TOUCHMODE_MARGIN turns drag-to-open off here, where the library's
        // TOUCHMODE_FULLSCREEN lets a drag anywhere on the content open the menu.
        touchModeAbove = mode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    /**
     * The width of content still visible when the menu is open.
     */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        LayoutParams lp = (LayoutParams) behind.getLayoutParams();
        lp.rightMargin = behindOffset;
        behind.setLayoutParams(lp);
    }

    /**
     * How dark the menu is while closed (0 to 1); it clears as the menu opens.
     */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
        invalidate();
    }

    /**
     * Moves the activity's content views into the layer above the menu and puts this view in
     * their place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored and only the content is moved, where the library's SLIDING_WINDOW
        // moves the whole window, action bar included.
        ViewGroup content = activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View v = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(v);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflates the menu into this view, so the activity's findViewById finds its views.
     */
    public void setMenu(int res) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(res, behind, true);
    }

    public void showMenu(boolean animate) {
        open = true;
        slideTo(openWidth(), animate);
        // 获取焦点以接收返回键
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Private here, where the library offers a public showContent; in this stub only the back key
     * and touches on the content close the menu.
     */
    private void showContent(boolean animate) {
        open = false;
        slideTo(0, animate);
    }

    private int openWidth() {
        return getWidth() - behindOffset;
    }

    private void slideTo(float x, boolean animate) {
        above.animate().cancel();
        if (animate) {
            above.animate().translationX(x).setDuration(DURATION)
                    .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            invalidate();
                        }
                    });
        } else {
            above.setTranslationX(x);
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        above.animate().cancel();
        above.setTranslationX(open ? openWidth() : 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 菜单打开时返回键关闭菜单
        if (open && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP)
                showContent(true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startX = above.getTranslationX();
                dragging = false;
                // Open: a touch on the content is ours (a tap closes, a drag moves it).
                // Closed: a touch in the left margin may become a drag that opens the menu.
                tracking = open ? downX >= above.getX()
                        : touchModeAbove == TOUCHMODE_MARGIN && downX < margin;
                return open && tracking;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (tracking && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking)
            return false;
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop)
                    dragging = true;
                if (dragging) {
                    above.animate().cancel();
                    above.setTranslationX(Math.max(0, Math.min(openWidth(), startX + dx)));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (dragging) {
                    if (above.getTranslationX() > openWidth() / 2)
                        showMenu(true);
                    else
                        showContent(true);
                } else if (open) {
                    showContent(true);
                }
                return true;
        }
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        if (child == behind) {
            // 菜单随打开程度由暗变亮
            float shown = openWidth() > 0 ? above.getTranslationX() / openWidth() : 0;
            int alpha = (int) (255 * fadeDegree * (1 - shown));
            if (alpha > 0) {
                fadePaint.setColor(Color.argb(alpha, 0, 0, 0));
                canvas.drawRect(behind.getLeft(), behind.getTop(), behind.getRight(), behind.getBottom(), fadePaint);
            }
        } else if (child == above && shadow != null && shadowWidth > 0) {
            int left = (int) above.getX();
            shadow.setBounds(left - shadowWidth, 0, left, getHeight());
            shadow.draw(canvas);
        }
        return more;
    }
}
