/*
 * Watches touches on a RecyclerView without consuming them and reports each completed single tap
 * on an item, together with its adapter position.
 */
package com.midevex.moviepostereditor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap on a list item into onClick(item view, adapter position). Other gestures, such as
 * scrolling, pass through to the list.
 */
public class RecyclerItemListener implements RecyclerView.OnItemTouchListener {

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	private final OnItemClickListener listener;
	private final GestureDetector gestureDetector;

	public RecyclerItemListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
		this.listener = listener;
		// Returning true from onSingleTapUp makes the detector report true only on the lifting
		// event of a tap, so each tap produces exactly one onClick.
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
		View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
		if (child != null && gestureDetector.onTouchEvent(e)) {
			listener.onClick(child, recyclerView.getChildAdapterPosition(child));
		}
		// Never intercepting leaves scrolling and the item views' own touch handling untouched,
		// and RecyclerView therefore never calls this listener's onTouchEvent.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
