/*
 * Turns n into a FocusRunnable region and runs it now: 0 goes to region 1, and every other value
 * goes to region 3, search.
 */
package pages;

import com.models.vod.fragments.MoviesFragment;

/** From the left list: 0 open the right list, 1 focus search. */
public final class KindFocusRunnable implements Runnable {
	public final MoviesFragment.LeftListListener listener;
	public final int n;

	public KindFocusRunnable(MoviesFragment.LeftListListener listener, int n) {
		this.listener = listener;
		this.n = n;
	}

	@Override
	public void run() {
		new FocusRunnable(listener.page, n == 0 ? 1 : 3).run();
	}
}
