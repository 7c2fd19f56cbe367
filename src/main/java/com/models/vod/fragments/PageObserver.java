/*
 * Runs when the page load completes. It fills the left list from AppDataManager's kinds, so they
 * must already be stored, and then opens the left region and focuses its selected item.
 */
package com.models.vod.fragments;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.rxjava3.functions.Action;

import data.AppDataManager;
import pages.FocusRunnable;

/** The loaded kinds fill the left list, which opens on the first. */
public final class PageObserver implements Action {
	public final MoviesFragment page;

	public PageObserver(MoviesFragment page, FragmentActivity activity) {
		this.page = page;
	}

	@Override
	public void run() {
		page.leftAdapter.setData(AppDataManager.getInstance().kinds, 0);
		FocusRunnable.open(page.leftRoot, page.leftAdapter);
	}
}
