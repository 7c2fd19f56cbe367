/*
 * Marks position as selected in the page's left list. When n is 1 it also calls the listener's
 * onItemSelected for that position. A null page means nothing happens.
 */
package pages;

import com.models.vod.fragments.MoviesFragment;

/** Selects a kind in the left list: 0 only marks it, 1 marks it and loads it. */
public final class KindSelectRunnable implements Runnable {
	public final MoviesFragment.LeftListListener listener;
	public final int position, n;

	public KindSelectRunnable(MoviesFragment.LeftListListener listener, int position, int n) {
		this.listener = listener;
		this.position = position;
		this.n = n;
	}

	@Override
	public void run() {
		MoviesFragment page = listener.page;
		if (page == null)
			return;
		page.leftAdapter.setSelection(position);
		if (n == 1)
			listener.onItemSelected(position);
	}
}
