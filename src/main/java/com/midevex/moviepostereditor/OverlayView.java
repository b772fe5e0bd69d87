/*
 * Draws a bitmap at its natural pixel size and moves it with view translation and scale rather
 * than layout, so dragging and pinching never change its measured size. The fields hold the touch
 * state between events: the last raw finger position for drags, the pinch's starting distance and
 * scale, and a rebase flag that swallows the first move after a finger lifts.
 */
package com.midevex.moviepostereditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The touch handling that ClipArt and ClipArt3 share: an overlay that shows its bitmap, first
 * centred on the photo. A touch selects it and shows a frame, one finger drags it and two fingers
 * scale it.
 */
public abstract class OverlayView extends View {

	private final Bitmap bitmap;
	private final Paint framePaint = new Paint();
	/**
	 * Guards the one-time centring so later layouts do not pull a moved overlay back to the
	 * middle.
	 */
	private boolean placed;
	private float lastX, lastY;
	/** Set when a finger lifts during a pinch, so the next drag starts from the remaining finger. */
	private boolean rebase;
	private float pinchStartDistance, pinchStartScale;

	OverlayView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
		framePaint.setColor(Color.parseColor("#FFB300"));
	}

	/** Called when a touch selects this overlay, before its frame shows. */
	abstract void select();

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (!placed) {
			placed = true;
			View parent = (View) getParent();
			setTranslationX((parent.getWidth() - getWidth()) / 2f);
			setTranslationY((parent.getHeight() - getHeight()) / 2f);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, null);
		if (isSelected()) {
			// Inset by half the 3-pixel stroke so the whole frame falls inside the view's bounds.
			canvas.drawRect(1.5f, 1.5f, getWidth() - 1.5f, getHeight() - 1.5f, framePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// select() runs before setSelected(true), so whatever selection it clears, this
			// overlay ends up framed.
			select();
			setSelected(true);
			// Raw screen coordinates are used because view-relative ones shift as the view itself
			// moves under the finger.
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			pinchStartDistance = parentDistance(event);
			pinchStartScale = getScaleX();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			rebase = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 2) {
				if (pinchStartDistance > 0) {
					// Example: fingers 20 px apart at scale 1 that spread to 40 px give 1 × 40 /
					// 20 = 2. The 0.1 floor stops the overlay shrinking to nothing, and the check
					// above avoids dividing by a zero start distance.
					float scale = Math.max(0.1f, pinchStartScale * parentDistance(event) / pinchStartDistance);
					setScaleX(scale);
					setScaleY(scale);
				}
			} else {
				if (!rebase) {
					setTranslationX(getTranslationX() + event.getRawX() - lastX);
					setTranslationY(getTranslationY() + event.getRawY() - lastY);
				}
				rebase = false;
				lastX = event.getRawX();
				lastY = event.getRawY();
			}
			break;
		}
		return true;
	}

	/** The distance between the first two fingers in the parent's pixels, whatever this view's scale. */
	private float parentDistance(MotionEvent event) {
		// Event coordinates are in this view's scaled space, so multiplying by the scale gives
		// parent pixels: 20 px locally at scale 2 is 40.
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * getScaleX();
	}
}
