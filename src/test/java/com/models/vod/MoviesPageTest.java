/*
 * Drives MainActivity under Robolectric against a local HTTP catalogue server, started once for
 * the class with port 8090 and a TSV path. Each test builds a fresh activity and then acts through
 * clicks, key presses, synthetic flings or the search dialog. It polls with waitFor, because
 * requests finish on pool threads and reach the page through main-looper messages. RequestManager
 * and AppDataManager are singletons that outlive a test. A test that points serverUrl at CLOSED
 * affects later tests only until the next MainActivity.onCreate sets the address again.
 */
package com.models.vod;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.android.mvideo.R;
import com.models.vod.fragments.MoviesFragment;
import com.models.vod.newvod.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import adapters.BaseRvAdapter;
import data.AppDataManager;
import request.RequestManager;
import stubs.CatalogueServer;

/** What the page does, run from MainActivity against the catalogue server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoviesPageTest {
	/**
	 * Port 1 on loopback. The tests that switch to it expect every request there to fail, so a
	 * page can appear only if it was preloaded.
	 */
	static final String CLOSED = "http://127.0.0.1:1/";
	static HttpServer server;
	ActivityController<MainActivity> controller;
	MoviesFragment page;

	@BeforeClass
	public static void startServer() throws Exception {
		server = CatalogueServer.start(8090, Path.of("stubs", "catalogue.tsv"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** MainActivity started, once its page shows the first kind's first area. */
	@Before
	public void open() {
		// setup runs the activity through create, start and resume, so the fragment is added and
		// its loads have begun.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		page = (MoviesFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.main_container);
		// The wait is needed because kinds, areas and the first page arrive from pool threads. 1/3
		// is the page text the server's data gives for that first area.
		waitFor(() -> page.pageInfo != null && "1/3".contentEquals(page.pageInfo.getText()));
	}

	static void waitFor(BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// Allows at most 200 rounds. Each round runs main-looper tasks due within 50 ms of
			// simulated time and parks the test thread 20 ms so pool threads can finish, about 4
			// seconds of real waiting in all.
			assertTrue("timed out", i < 200);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			LockSupport.parkNanos(20_000_000);
		}
	}

	static <T> List<String> names(BaseRvAdapter<T> adapter) {
		// Maps each item through the adapter's own getText, giving the texts the list displays.
		return adapter.items.stream().map(adapter::getText).toList();
	}

	static void idle() {
		// Runs only the main-looper tasks already due, without advancing the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void press(int keyCode) {
		// Keys are sent through the activity so both the focused item's key listener and default
		// focus moves run. The looper is then drained for posted focus tasks.
		controller.get().dispatchKeyEvent(new KeyEvent(ACTION_DOWN, keyCode));
		controller.get().dispatchKeyEvent(new KeyEvent(ACTION_UP, keyCode));
		idle();
	}

	void assertFocused(View view) {
		assertEquals(view, controller.get().getWindow().getDecorView().findFocus());
	}

	/** A fling of dy pixels in 40 ms. */
	void fling(int dy) {
		long t = SystemClock.uptimeMillis();
		// Sends five events 10 ms apart, starting at y 250 and moving dy/4 per step. For example,
		// dy -300 gives 250, 175, 100, 25, -50, which is an upward fling.
		for (int i = 0; i <= 4; i++)
			page.contentGrid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 300, 250 + dy * i / 4, 0));
		idle();
	}

	void pageShows(String pageInfo, String firstMovie) {
		// Both the page text and the first movie name must match, so a new text over an old grid
		// does not pass.
		waitFor(() -> pageInfo.contentEquals(page.pageInfo.getText()) && firstMovie.equals(names(page.contentAdapter).get(0)));
	}

	@Test
	public void startShowsCategoryAndTopKinds() {
		assertEquals("Movies", ((TextView) page.getView().findViewById(R.id.movies_page_title_v)).getText().toString());
		assertEquals(List.of("Action", "Comedy", "Drama"), names(page.leftAdapter));
		// Focus is expected on the first kind because PageObserver opens the left list.
		assertFocused(page.leftList.getChildAt(0));
	}

	@Test
	public void kindClickedShowsItsAreasAndFirstAreaPage() {
		page.leftList.getChildAt(1).performClick();
		// Clicking the second kind should bring its areas and the first area's only page.
		pageShows("1/1", "Dumpling Wars");
		assertEquals(List.of("Mainland", "America"), names(page.rightAdapter));
	}

	@Test
	public void areaClickedShowsItsMovies() {
		page.rightList.getChildAt(1).performClick();
		pageShows("1/1", "Alpine Pursuit");
	}

	@Test
	public void flingsTurnPagesAndWrap() {
		// Upward flings move forward through 1, 2, 3 and then wrap to 1. A downward fling from 1
		// goes back to 3, as targetPage computes.
		fling(-300);
		pageShows("2/3", "Peak Tram");
		fling(-300);
		pageShows("3/3", "Temple Street");
		fling(-300);
		pageShows("1/3", "Harbour Run");
		fling(300);
		pageShows("3/3", "Temple Street");
	}

	@Test
	public void preloadedPageShownWithoutFetch() {
		press(KEYCODE_DPAD_RIGHT);
		press(KEYCODE_DPAD_RIGHT);
		// Right twice reaches the grid. Moving down from grid item 5 is what this test expects to
		// start the preload it awaits next.
		page.contentGrid.getChildAt(5).requestFocus();
		press(KEYCODE_DPAD_DOWN);
		AppDataManager manager = AppDataManager.getInstance();
		waitFor(() -> manager.preload != null);
		// With the server unreachable, the fling can show 2/3 only from the kept page.
		RequestManager.getInstance().serverUrl = CLOSED;
		fling(-300);
		pageShows("2/3", "Peak Tram");
	}

	@Test
	public void dpadMovesBetweenRegionsAndResumeRefocuses() {
		press(KEYCODE_DPAD_RIGHT);
		assertFocused(page.rightList.getChildAt(0));
		press(KEYCODE_DPAD_RIGHT);
		// Pausing and resuming must put focus back on the grid item that held it.
		controller.pause().resume();
		idle();
		assertFocused(page.contentGrid.getChildAt(0));
		press(KEYCODE_DPAD_LEFT);
		assertFocused(page.rightList.getChildAt(0));
		press(KEYCODE_DPAD_LEFT);
		assertFocused(page.leftList.getChildAt(0));
		press(KEYCODE_DPAD_UP);
		assertFocused(page.searchView);
		press(KEYCODE_DPAD_DOWN);
		assertFocused(page.leftList.getChildAt(0));
	}

	@Test
	public void emptyAreaWhileGridOpenHandsFocusToRightList() {
		press(KEYCODE_DPAD_RIGHT);
		// The third area is expected to have no movies. Once its empty page arrives, the grid
		// hides and focus goes back to that area.
		page.rightList.getChildAt(2).performClick();
		press(KEYCODE_DPAD_RIGHT);
		assertFocused(page.contentGrid.getChildAt(0));
		waitFor(() -> page.contentAdapter.itemCount == 0);
		idle();
		assertEquals(View.INVISIBLE, page.contentRoot.getVisibility());
		assertFocused(page.rightList.getChildAt(2));
	}

	@Test
	public void movieClickOpensDetailAndBackReturns() {
		page.contentGrid.getChildAt(0).performClick();
		idle();
		assertEquals("Harbour Run", ((TextView) controller.get().findViewById(R.id.detail_name_v)).getText().toString());
		press(KEYCODE_BACK);
		// Back pops the detail transaction, showing the hidden page again and removing the detail
		// view.
		assertTrue(page.isVisible());
		assertNull(controller.get().findViewById(R.id.detail_name_v));
	}

	void search(String word) {
		page.searchView.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(word);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void searchShowsMatchesAndEmptyWordChangesNothing() {
		search("  ");
		int[] tries = {0};
		// No request should start, so the test only lets ten polling rounds pass before checking
		// that the page is unchanged.
		waitFor(() -> ++tries[0] > 10);
		assertEquals("1/3", page.pageInfo.getText().toString());
		search("star");
		pageShows("1/1", "The Last Star Dragon");
		// The search answer is a single page, 1/1, holding three matches.
		assertEquals(3, page.contentAdapter.itemCount);
	}

	@Test
	public void failedPageRequestShowsToast() {
		RequestManager.getInstance().serverUrl = CLOSED;
		fling(-300);
		// The failure reaches the main thread as message 33, whose toast carries load_failed,
		// while the page text stays 1/3.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(controller.get().getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
		assertEquals("1/3", page.pageInfo.getText().toString());
	}

	/** The start, not run by default: mvn -B test -Dtest='MoviesPageTest$Start' prints what the page shows. */
	@RunWith(RobolectricTestRunner.class)
	public static class Start {
		@Test
		public void start() throws Exception {
			// The class setup and teardown are called by hand, because this nested class does not
			// run the outer @BeforeClass and @AfterClass.
			startServer();
			MoviesPageTest run = new MoviesPageTest();
			run.open();
			MoviesFragment page = run.page;
			System.out.println("Title: " + ((TextView) page.getView().findViewById(R.id.movies_page_title_v)).getText()
					+ "\nLeft: " + names(page.leftAdapter) + "\nRight: " + names(page.rightAdapter)
					+ "\nGrid: " + names(page.contentAdapter) + "\nPage: " + page.pageInfo.getText());
			stopServer();
		}
	}
}
