// Replacement for the photo-filter library's thumbnail: an image, the filter it shows and its label.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {

    public Bitmap image;
    public Filter filter = new Filter();
    public String filterName;
}
