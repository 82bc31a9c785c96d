/*
 * Sets up app-wide statics once the process starts: App's own state, the application context and
 * the typeface used by the Type* views.
 */
package com.km.hm_cn_hm.application;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's Application: the app context and the typeface of the Type* views, set before any
 * screen starts.
 */
public class Application extends android.app.Application {
    public static Context mContext;
    /**
     * 字体 (no font file is shipped, so the system default)
     */
    public static Typeface fontFace;

    @Override
    public void onCreate() {
        super.onCreate();
        // App's statics are needed by everything else, so they come first.
        App.initialize(this);
        mContext = getApplicationContext();
        fontFace = Typeface.DEFAULT;
    }

    /**
     * Returns null if called before onCreate has run, because mContext is only set there.
     */
    public static Context getContext() {
        return mContext;
    }
}
