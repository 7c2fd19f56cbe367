/*
 * Sends GET requests to serverUrl plus a path and parses the JSON answers. Page and search
 * requests run on a cached thread pool and report back only through the given Handler: a page
 * arrives as message 30 with its movies and page text, and a failure arrives as message 33.
 * requestPage also updates the kind's page and pages, which targetPage reads to pick the next
 * page. It uses AppDataManager's kept page when that page matches.
 */
package request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.android.mvideo.R;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import data.AppDataManager;

/** Asks the catalogue server at serverUrl; answers go to handlers as messages 30 and 33. */
public final class RequestManager {
	private static final RequestManager INSTANCE = new RequestManager();
	public final ExecutorService executor = Executors.newCachedThreadPool();
	public String serverUrl;

	public static RequestManager getInstance() {
		return INSTANCE;
	}

	public String get(String path) throws IOException {
		// The path is appended as it is, so serverUrl needs its own trailing slash.
		URLConnection connection = new URL(serverUrl + path).openConnection();
		// Connecting and reading each give up after 5 seconds with an IOException.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try (Scanner body = new Scanner(connection.getInputStream(), "UTF-8")) {
			// The \\A delimiter makes next() return the whole body as one token. An empty body
			// makes next() throw NoSuchElementException.
			return body.useDelimiter("\\A").next();
		}
	}

	/** kind.page - 1 (pageUp) or + 1, wrapping in 1..pages; 1 for a kind not loaded yet. */
	public static int targetPage(VODKind kind, boolean pageUp) {
		// With pages 3: page 3 forward wraps to 1, page 1 back goes to 3, and page 2 forward gives
		// 3. With pages 0 the answer is 1 in either direction.
		int page = pageUp ? kind.page - 1 : kind.page + 1;
		if (kind.pages <= 0)
			return 1;
		return page < 1 ? kind.pages : page > kind.pages ? 1 : page;
	}

	public JSONObject fetchPage(int kid, int page, int retries) throws Exception {
		// retries is the total number of attempts. With 3, the first two failures are swallowed
		// and the third is thrown, and 0 or 1 means a single try.
		for (int i = 1; ; i++) {
			try {
				return new JSONObject(get("movies?kid=" + kid + "&page=" + page));
			} catch (Exception e) {
				// An interrupted thread, as after cancel, stops retrying at once.
				if (i >= retries || Thread.currentThread().isInterrupted())
					throw e;
			}
		}
	}

	/** The next (previous when pageUp) page of kind, preloaded unless refresh, else fetched. */
	public Future<?> requestPage(VODKind kind, Context context, boolean pageUp, boolean refresh, Handler handler,
			int retries, String tag) {
		return executor.submit(() -> {
			try {
				int target = targetPage(kind, pageUp);
				// refresh skips any kept page and always fetches.
				JSONObject page = refresh ? null : AppDataManager.getInstance().takePreload(kind, target);
				if (page == null)
					page = fetchPage(kind.getKid(), target, retries);
				// A request cancelled during the fetch updates neither the kind nor the handler.
				if (Thread.currentThread().isInterrupted())
					return;
				// Page numbers come from the answer, not from target, so the next targetPage
				// starts from what the server sent.
				kind.page = page.getInt("page");
				kind.pages = page.getInt("pages");
				sendPage(context, handler, page);
			} catch (Exception e) {
				// Failures of a cancelled request are dropped. Any other exception, including a
				// malformed answer, becomes message 33.
				if (!Thread.currentThread().isInterrupted())
					sendFailure(context, handler);
			}
		});
	}

	public Future<?> search(String word, Context context, Handler handler) {
		return executor.submit(() -> {
			try {
				// The word is URL-encoded as UTF-8 so spaces and symbols survive in the query, and
				// no kind's paging is touched.
				sendPage(context, handler, new JSONObject(get("search?q=" + URLEncoder.encode(word, "UTF-8"))));
			} catch (Exception e) {
				sendFailure(context, handler);
			}
		});
	}

	public void cancel(Future<?> future) {
		// Passing true interrupts a running fetch, which fetchPage and requestPage both check. A
		// null future, as before any preload, is ignored.
		if (future != null)
			future.cancel(true);
	}

	/** Message 30: the page's movies and "page/pages". */
	private static void sendPage(Context context, Handler handler, JSONObject page) throws Exception {
		Message msg = handler.obtainMessage(30);
		// A missing movies array, or an entry lacking id, name or desc, throws here, and the
		// caller then sends message 33 instead.
		msg.getData().putParcelableArrayList(context.getString(R.string.load_datas), VODMovie.parse(page.getJSONArray("movies")));
		// For example, page 2 of 3 becomes the text 2/3.
		msg.getData().putString(context.getString(R.string.page_info_key), page.getInt("page") + "/" + page.getInt("pages"));
		msg.sendToTarget();
	}

	/** Message 33: the load_failed text and the toast's gravity, offsets and duration. */
	private static void sendFailure(Context context, Handler handler) {
		Message msg = handler.obtainMessage(33);
		msg.getData().putString(context.getString(R.string.info_key), context.getString(R.string.load_failed));
		// Gravity, x offset, y offset and duration appear in the same order ViewUtils.showToast
		// takes them after the text.
		msg.getData().putIntArray(context.getString(R.string.toast_params_key), new int[]{Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT});
		msg.sendToTarget();
	}
}
