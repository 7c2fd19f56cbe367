/*
 * A Callable that returns the raw languages JSON from AppDataManager.loadLanguages, blocking the
 * thread it runs on. The context is not kept.
 */
package data;

import android.content.Context;

import java.util.concurrent.Callable;

public final class LanguageLoader implements Callable<String> {
	public final AppDataManager dataManager;

	public LanguageLoader(AppDataManager dataManager, Context context) {
		this.dataManager = dataManager;
	}

	@Override
	public String call() throws Exception {
		return dataManager.loadLanguages();
	}
}
