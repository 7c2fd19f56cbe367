/*
 * Feeds every touch the RecyclerView sees to a GestureDetector and turns the results into abstract
 * callbacks. A fling more vertical than horizontal becomes down or up by the sign of its vertical
 * speed, and any other fling becomes sideways. A single tap reports the child view under it.
 * Subclasses decide what each callback does.
 */
package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Flings and taps on a RecyclerView; intercepts nothing. */
public abstract class GestureListener extends RecyclerView.SimpleOnItemTouchListener {
	public RecyclerView recyclerView;
	public GestureDetector detector;

	public GestureListener(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Ties count as sideways: speeds of 500 and -500 are not more vertical than
				// horizontal.
				if (Math.abs(velocityY) > Math.abs(velocityX)) {
					if (velocityY > 0)
						onFlingDown();
					else
						onFlingUp();
				} else
					onFlingSideways();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Passes null when the tap falls between items.
				onChildTap(GestureListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY()));
				return false;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		if (detector != null)
			detector.onTouchEvent(e);
		// Never intercepting leaves scrolling and item clicks to the RecyclerView and its
		// children.
		return false;
	}

	public abstract void onFlingSideways();

	public abstract void onFlingDown();

	public abstract void onFlingUp();

	public abstract void onChildTap(View childView);

	public void release() {
		// After release, onInterceptTouchEvent skips the detector.
		detector = null;
		recyclerView = null;
	}
}
