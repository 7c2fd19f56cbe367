/*
 * Keeps the page's lists and one prefetched movie page as shared state. The lists are fetched as
 * raw JSON through RequestManager.get on the caller's thread. loadKindMovies starts a kind's first
 * page. preloadPage fetches a page on the executor so that requestPage can later take it with
 * takePreload instead of fetching again. preload and preloadKid are written under the instance
 * lock by the background task, and read or cleared under the same lock.
 */
package data;

import android.content.Context;
import android.os.Handler;

import com.models.vod.datas.VODKind;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Future;

import request.RequestManager;

/** The page's kinds, areas and languages, and one preloaded movie page. */
public final class AppDataManager {
	private static final AppDataManager INSTANCE = new AppDataManager();
	/**
	 * PageLambdas sets these three together after the page load, and they are null until then.
	 */
	public ArrayList<VODKind> kinds, areas, languages;
	/** The preloaded page of kind preloadKid. */
	public JSONObject preload;
	public int preloadKid;
	public Future<?> preloadFuture;

	public static AppDataManager getInstance() {
		return INSTANCE;
	}

	/** JSON of the kinds under parent, 0 for the top. */
	public String loadKinds(int parent) throws IOException {
		return RequestManager.getInstance().get("kinds?parent=" + parent);
	}

	public String loadAreas() throws IOException {
		return RequestManager.getInstance().get("areas");
	}

	public String loadLanguages() throws IOException {
		return RequestManager.getInstance().get("languages");
	}

	public void loadKindMovies(VODKind kind, Context context, Handler handler) {
		// Setting pages to 0 makes targetPage ask for page 1, so the kind restarts at its first
		// page. The request gets 3 attempts in all.
		kind.pages = 0;
		RequestManager.getInstance().requestPage(kind, context, false, true, handler, 3, String.valueOf(kind.getKid()));
	}

	/** Fetches and keeps the page that requestPage with this pageUp shows next. */
	public void preloadPage(VODKind kind, Context context, boolean pageUp, boolean refresh, Handler handler,
			int retries, String tag) {
		// An earlier preload that is still running is cancelled with interruption before the new
		// one starts.
		cancelPreload();
		preloadFuture = RequestManager.getInstance().executor.submit(() -> {
			// The target is computed when the task runs, from kind.page at that moment. For
			// example, page 2 of 3 with pageUp false preloads page 3.
			JSONObject page = RequestManager.getInstance().fetchPage(kind.getKid(), RequestManager.targetPage(kind, pageUp), retries);
			// kid and page are stored together under the lock, so takePreload never sees one
			// without the other.
			synchronized (this) {
				preloadKid = kind.getKid();
				preload = page;
			}
			return page;
		});
	}

	/** The kept page when it is page of kind, given once; else null. */
	public synchronized JSONObject takePreload(VODKind kind, int page) {
		JSONObject kept = preload;
		// A match needs the same kid and the page number written inside the JSON. For example, a
		// kept page 3 of kid 5 is returned for kid 5 and page 3, then cleared, so a second call
		// gets null.
		if (kept == null || preloadKid != kind.getKid() || kept.optInt("page") != page)
			return null;
		preload = null;
		return kept;
	}

	public void cancelPreload() {
		RequestManager.getInstance().cancel(preloadFuture);
	}

	public synchronized void clearPreload() {
		preload = null;
	}
}
