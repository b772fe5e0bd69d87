// Replacement for the photo-filter library's Filter: one named effect whose pixel work is done by
// the native library NativeImageProcessor (stubs/native), which EditActivity loads.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * Unlike the library's Filter, it holds one effect number, not sub-filters, and has no
 * addSubFilter.
 */
public class Filter {

    private String name;
    /** The effect number in NativeImageProcessor.c; 0, a filter with nothing set, leaves pixels as they are. */
    private int effect;

    public Filter() {
    }

    public Filter(String name, int effect) {
        this.name = name;
        this.effect = effect;
    }

    public String getName() {
        return name;
    }

    /** Changes the pixels of the given mutable bitmap and returns it. */
    public Bitmap processFilter(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        applyEffect(pixels, effect);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static native void applyEffect(int[] argbPixels, int effect);
}
