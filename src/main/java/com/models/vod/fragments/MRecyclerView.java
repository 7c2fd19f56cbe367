/*
 * Extends RecyclerView so that each ACTION_SCROLL motion event is turned into a step of -1, 0 or 1
 * for scrollListener, positive for a wheel turned down. The step is sent before normal handling.
 * Only one listener is kept, and adding another replaces it.
 */
package com.models.vod.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that tells its listener of mouse wheel turns. */
public class MRecyclerView extends RecyclerView {
	public interface ScrollListener {
		void onScroll(int scroll);
	}

	public ScrollListener scrollListener;

	public MRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addOnMouseScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// A wheel turned down gives a negative AXIS_VSCROLL.
		if (event.getAction() == MotionEvent.ACTION_SCROLL && scrollListener != null)
			scrollListener.onScroll((int) -Math.signum(event.getAxisValue(MotionEvent.AXIS_VSCROLL)));
		// The event still reaches RecyclerView, so the list scrolls as usual and the listener
		// never consumes it.
		return super.onGenericMotionEvent(event);
	}
}
