/*
 * A Runnable that, when n is 9, passes index to the owner's onItemSelected. The owner must then be
 * a MoviesFragment.RightListListener or the cast throws, and any other n does nothing.
 */
package com.datas;

import com.models.vod.fragments.MoviesFragment;

/** 9: the right list's item at index is chosen. */
public final class IndexedTask implements Runnable {
	public final Object owner;
	public final int index, n;

	public IndexedTask(Object owner, int index, int n) {
		this.owner = owner;
		this.index = index;
		this.n = n;
	}

	@Override
	public void run() {
		if (n == 9)
			((MoviesFragment.RightListListener) owner).onItemSelected(index);
	}
}
