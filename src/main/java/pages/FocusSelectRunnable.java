/*
 * Maps n to a FocusRunnable region and runs it at once: 0 goes to 3, 1 goes to 2, and any other
 * value goes to 0.
 */
package pages;

import com.models.vod.fragments.MoviesFragment;

/** From the right list: 0 focus search, 1 open the left list, 2 open the grid. */
public final class FocusSelectRunnable implements Runnable {
	public final MoviesFragment.RightListListener listener;
	public final int n;

	public FocusSelectRunnable(MoviesFragment.RightListListener listener, int n) {
		this.listener = listener;
		this.n = n;
	}

	@Override
	public void run() {
		new FocusRunnable(listener.page, n == 0 ? 3 : n == 1 ? 2 : 0).run();
	}
}
