/*
 * Overrides only load completion, and every other loading event keeps the library's default empty
 * behaviour.
 */
package com.km.hm_cn_hm.the3rd;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Image loading listener: an image fades in the first time its URI is shown, later showings
 * appear at once.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
    /**
     * URIs already shown, shared by every listener.
     */
    private static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A failed load with a null bitmap neither animates nor records the URI, so a later
        // successful load of that URI still fades in.
        if (loadedImage != null && !displayedImages.contains(imageUri)) {
            // Fades the view in over 500 ms.
            FadeInBitmapDisplayer.animate(view, 500);
            displayedImages.add(imageUri);
        }
    }
}
