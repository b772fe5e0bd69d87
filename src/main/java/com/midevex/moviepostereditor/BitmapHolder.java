/*
 * Shares bitmaps between activities through static fields, which keep the last value assigned
 * until overwritten.
 */
package com.midevex.moviepostereditor;

import android.graphics.Bitmap;

public class BitmapHolder {
	/** The photo being edited, set by SplashScreen. */
	public static Bitmap selectedBitmap;
	/** The captured image area with its overlays, set on save. */
	public static Bitmap finalBitmap;
}
