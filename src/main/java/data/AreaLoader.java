/*
 * A Callable that returns the raw areas JSON from AppDataManager.loadAreas, blocking whatever
 * thread runs it. The context is not kept.
 */
package data;

import android.content.Context;

import java.util.concurrent.Callable;

public final class AreaLoader implements Callable<String> {
	public final AppDataManager dataManager;

	public AreaLoader(AppDataManager dataManager, Context context) {
		this.dataManager = dataManager;
	}

	@Override
	public String call() throws Exception {
		return dataManager.loadAreas();
	}
}
