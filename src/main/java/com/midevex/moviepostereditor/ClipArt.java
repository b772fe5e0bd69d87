/*
 * Marks one text overlay as the selected one by keeping it in a static field; disableAll hides
 * that overlay's frame and then empties the field.
 */
package com.midevex.moviepostereditor;

import android.content.Context;
import android.graphics.Bitmap;

/** The text overlay: EditActivity keeps one at a time. */
public class ClipArt extends OverlayView {

	/** The selected text overlay, or null. */
	public static ClipArt selected;

	public ClipArt(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	@Override
	void select() {
		selected = this;
	}

	/** Hides the selected text overlay's frame and clears the selection. */
	public static void disableAll() {
		selected.setSelected(false);
		selected = null;
	}
}
