/*
 * A sticker overlay: a touch calls EditActivity.disableall3 before OverlayView frames it, and
 * disableAll drops just this sticker's frame.
 */
package com.midevex.moviepostereditor;

import android.content.Context;
import android.graphics.Bitmap;

/** A sticker overlay: one sticker at a time shows a frame. */
public class ClipArt3 extends OverlayView {

	public ClipArt3(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	@Override
	void select() {
		EditActivity.disableall3();
	}

	/** Hides this sticker's frame. */
	public void disableAll() {
		setSelected(false);
	}
}
