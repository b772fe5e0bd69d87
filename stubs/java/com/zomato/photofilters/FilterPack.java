// Replacement for the photo-filter library's filter pack: six filters of its own.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public final class FilterPack {

    /** In the order of the effect numbers in NativeImageProcessor.c, from 1. */
    private static final String[] NAMES = { "Grey", "Sepia", "Bright", "Contrast", "Warm", "Invert" };

    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<Filter>();
        for (int i = 0; i < NAMES.length; i++) {
            filters.add(new Filter(NAMES[i], i + 1));
        }
        return filters;
    }
}
