/*
 * Consumes a loaded area list for a MoviesFragment, writing straight into its rightAdapter,
 * currentKind and messageHandler.
 */
package com.models.vod.fragments;

import com.linklib.utils.Utils;
import com.models.vod.datas.VODKind;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

/** A kind's areas fill the right list; the first is current and its movies load. */
public final class ModelAndroidStoryObserver implements Consumer<ArrayList<VODKind>> {
	public final MoviesFragment page;

	public ModelAndroidStoryObserver(MoviesFragment page) {
		this.page = page;
	}

	@Override
	public void accept(ArrayList<VODKind> areas) {
		page.rightAdapter.setData(areas, 0);
		// With no areas the right list is emptied, currentKind keeps its old value, and no message
		// 32 is sent.
		if (areas.isEmpty())
			return;
		page.rightAdapter.setSelection(0);
		// currentKind is set before message 32 is queued, and the message is sent with no delay.
		page.currentKind = areas.get(0);
		Utils.sendMsg(page.messageHandler, 32, 0);
	}
}
