/*
 * Runs a FocusRunnable for region 1 on a MoviesFragment. The page comes from the owner read as a
 * PageHandler when n is 7, and as a MovieItemListener for any other n.
 */
package com.datas.live;

import com.models.vod.fragments.MoviesFragment;

import pages.FocusRunnable;

/** 7 (PageHandler) and 8 (MovieItemListener): open the right list. */
public final class DeferredTask implements Runnable {
	public final Object owner;
	public final int n;

	public DeferredTask(Object owner, int n) {
		this.owner = owner;
		this.n = n;
	}

	@Override
	public void run() {
		MoviesFragment page = n == 7 ? ((MoviesFragment.PageHandler) owner).page
				: ((MoviesFragment.MovieItemListener) owner).page;
		new FocusRunnable(page, 1).run();
	}
}
