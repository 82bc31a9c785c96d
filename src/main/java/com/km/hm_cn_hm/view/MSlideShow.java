/*
 * The adapter builds one ImageView per resource id on demand, and a separate LinearLayout holds
 * one plain View per image as its dot. Auto-advance is a single Runnable on a main-looper Handler.
 * It is always removed before being posted again, so at most one move is pending. setImages and
 * onPageSelected restart that wait, and onDetachedFromWindow cancels it.
 */
package com.km.hm_cn_hm.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.util.Dimension;

/**
 * 轮播图: the images one page each, a swipe or every few seconds moves on, with one dot per image in
 * the circle layout (the current one green).
 */
public class MSlideShow extends ViewPager {
    /**
     * Milliseconds between automatic moves.
     */
    private static final int DELAY = 4000;
    private int[] images;
    private LinearLayout circleLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Moves to the next image, after the last back to the first.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Modulo wraps to the start: with 3 images, item 2 goes to (2+1)%3 = 0.
            setCurrentItem((getCurrentItem() + 1) % images.length);
        }
    };

    public MSlideShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCircle(position);
                // A swipe or the timer lands here, so the next move is a full delay away.
                handler.removeCallbacks(next);
                handler.postDelayed(next, DELAY);
            }
        });
    }

    /**
     * The layout that gets the dots; set before setImages.
     */
    public void setSlideshowCircleLayout(LinearLayout layout) {
        circleLayout = layout;
    }

    public void setImages(int[] images) {
        this.images = images;
        // A new adapter on every call replaces all pages built from the previous array.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return MSlideShow.this.images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object is the ImageView itself, so comparing identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(MSlideShow.this.images[position]);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are removed from the container, so only the pages it keeps
                // hold views.
                container.removeView((View) object);
            }
        });
        // The old dots are cleared first, so calling setImages again never leaves extra dots.
        circleLayout.removeAllViews();
        // Dots are 8 dp squares with half that as margin on each side. At density 2 that makes 16
        // px dots with 16 px between neighbours.
        int size = Dimension.dp2px(8);
        for (int i = 0; i < images.length; i++) {
            View circle = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            circleLayout.addView(circle, params);
        }
        // Lights the first dot and starts the timer for the page the new adapter shows first.
        showCircle(0);
        // Removing first keeps a single pending move even when setImages runs again within the
        // delay.
        handler.removeCallbacks(next);
        handler.postDelayed(next, DELAY);
    }

    /**
     * The position indexes the dots directly, which relies on one dot per image in the same order.
     */
    private void showCircle(int position) {
        for (int i = 0; i < circleLayout.getChildCount(); i++) {
            if (i == position) {
                circleLayout.getChildAt(i).setBackgroundResource(R.color.title_green);
            } else {
                circleLayout.getChildAt(i).setBackgroundColor(Color.LTGRAY);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The screen is gone: no more moves.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
