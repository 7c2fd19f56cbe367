/*
 * Moves keyboard focus to one region of a MoviesFragment chosen by n, and does nothing once page
 * is null. open makes the region root visible but not itself focusable, lets its children take
 * focus, shows the list, and focuses an item through the adapter.
 */
package pages;

import android.view.ViewGroup;

import com.models.vod.fragments.MoviesFragment;

import adapters.BaseRvAdapter;

import common.ViewUtils;

/** Focuses region n of the page: 0 grid, 1 right list, 2 left list, 3 search. */
public final class FocusRunnable implements Runnable {
	public MoviesFragment page;
	public final int n;

	public FocusRunnable(MoviesFragment page, int n) {
		this.page = page;
		this.n = n;
	}

	@Override
	public void run() {
		MoviesFragment page = this.page;
		if (page == null)
			return;
		switch (n) {
		case 0:
			open(page.contentRoot, page.contentAdapter);
			break;
		case 1:
			open(page.rightRoot, page.rightAdapter);
			break;
		case 2:
			open(page.leftRoot, page.leftAdapter);
			break;
		case 3:
			ViewUtils.setVisible(page.searchView, true, true);
			page.searchView.requestFocus();
			break;
		}
	}

	/** Opens a region; its selected item, else the first, takes focus. */
	public static void open(ViewGroup root, BaseRvAdapter<?> adapter) {
		// This must come before focusItem, because a root that blocks descendants would stop the
		// item from taking focus.
		root.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		ViewUtils.setVisible(root, true, false);
		ViewUtils.setVisible(adapter.recyclerView, true, true);
		// A selectedPosition of -1 (nothing selected) becomes 0, while selectedPosition 2 focuses
		// item 2.
		adapter.focusItem(Math.max(adapter.selectedPosition, 0));
	}
}
