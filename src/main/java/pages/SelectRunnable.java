/*
 * Runs a FocusRunnable on the search listener's page right away: n 0 goes to region 1, 1 goes to
 * 2, and anything else goes to 0.
 */
package pages;

import com.models.vod.fragments.MoviesFragment;

/** From search: 0 open the right list, 1 open the left list, 2 open the grid. */
public final class SelectRunnable implements Runnable {
	public final MoviesFragment.SearchKeyListener listener;
	public final int n;

	public SelectRunnable(MoviesFragment.SearchKeyListener listener, int n) {
		this.listener = listener;
		this.n = n;
	}

	@Override
	public void run() {
		new FocusRunnable(listener.page, n == 0 ? 1 : n == 1 ? 2 : 0).run();
	}
}
