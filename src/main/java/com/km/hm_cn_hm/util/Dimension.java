/*
 * density is 0 until init runs, and until then every conversion returns 0.
 */
package com.km.hm_cn_hm.util;

import android.content.res.Resources;

/**
 * dp to pixel conversion on the screen density; init runs once from App.initialize.
 */
public class Dimension {
    private static float density;

    public static void init(Resources resources) {
        density = resources.getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        // Adds 0.5 before truncating, to round: 7 dp at density 1.5 is 10.5, which gives 11 px.
        return (int) (dp * density + 0.5f);
    }
}
