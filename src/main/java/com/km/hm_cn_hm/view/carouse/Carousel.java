/*
 * Three ImageViews sit fixed in a horizontal LinearLayout. Turning never moves them; it only
 * reassigns which image each shows, from the single selection index. The middle view gets weight 2
 * and the sides weight 1, and the sides are shrunk and faded once, at construction. Touches go to
 * a GestureDetector whose fling calls FlingRunnable, and getcurrentSelectedItemId reports the
 * index.
 */
package com.km.hm_cn_hm.view.carouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.hm_cn_hm.R;

/**
 * 颜色选择转盘: red, gray and yellow (positions 0, 1, 2) in a ring. The selected one shows large in
 * the middle, its neighbours small at the sides. A fling or the dialog's arrows turn it one step.
 */
public class Carousel extends LinearLayout {
    private static final int[] IMAGES = {R.mipmap.set_button_red, R.mipmap.set_button_gray,
            R.mipmap.set_button_yellow};
    private int selection;
    private final ImageView[] views = new ImageView[3];
    private final GestureDetector detector;
    public FlingRunnable mFlingRunnable = new FlingRunnable();

    /**
     * Turns the carousel one step: a positive velocity brings the next item (the one on the
     * right) to the middle, a negative one the previous item (the one on the left).
     */
    public class FlingRunnable {
        /**
         * Only the sign is used, so any fling turns exactly one step, and a zero velocity does
         * nothing.
         */
        public void startUsingVelocity(int velocity) {
            if (velocity > 0) {
                setSelection(selection + 1);
            } else if (velocity < 0) {
                setSelection(selection - 1);
            }
        }
    }

    public Carousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < 3; i++) {
            views[i] = new ImageView(context);
            views[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            // the middle one is the selected one
            addView(views[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, i == 1 ? 2 : 1));
            if (i != 1) {
                views[i].setScaleX(0.7f);
                views[i].setScaleY(0.7f);
                views[i].setAlpha(0.5f);
            }
        }
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture. Without it the detector would not see the
                // following events, and onFling would never fire.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A swipe to the left brings the right-hand item in, as the right arrow does.
                mFlingRunnable.startUsingVelocity((int) -velocityX);
                return true;
            }
        });
        setSelection(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void setSelection(int position) {
        // The double modulo keeps any int in 0 to 2: -1 becomes (-1%3+3)%3 = 2, and 4 becomes 1.
        selection = (position % IMAGES.length + IMAGES.length) % IMAGES.length;
        for (int i = 0; i < 3; i++) {
            // View i shows image selection+i-1, with the length added so the index is never
            // negative. With selection 0 the views show images 2, 0, 1: yellow, red, gray.
            views[i].setImageResource(IMAGES[(selection + i - 1 + IMAGES.length) % IMAGES.length]);
        }
    }

    /**
     * The ring position 0 to 2, widened to long.
     */
    public long getcurrentSelectedItemId() {
        return selection;
    }
}
