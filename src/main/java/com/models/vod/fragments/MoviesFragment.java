/*
 * Runs a TV-style movie browsing page with three regions: a list of kinds on the left, a second
 * list on the right and a five-column grid of movies, plus a search view above them. initViews
 * loads the filter data on background threads, and selecting an item in either list starts a movie
 * load. Key, click, fling and scroll listeners each keep a back reference named page to the
 * fragment, and onDestroyView clears it. Work that touches the views goes through PageHandler's
 * message codes or through runnables posted to views, so it runs on the main thread. Each region
 * marks itself closed by blocking descendant focus.
 */
package com.models.vod.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mvideo.R;
import com.datas.IndexedTask;
import com.datas.live.DeferredTask;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.newvod.MainActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.*;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.*;
import io.reactivex.rxjava3.internal.functions.*;
import io.reactivex.rxjava3.internal.operators.observable.*;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Future;

import adapters.AreaAdapter;
import adapters.KindAdapter;
import adapters.MovieAdapter;

import base.BaseFragment;

import common.MainEventBus;
import common.ViewUtils;

import data.AppDataManager;
import data.AreaLoader;
import data.AreaMapper;
import data.KindMapper;
import data.LanguageLoader;
import data.LanguageMapper;

import decoration.SpacingItemDecoration;

import gesture.GestureListener;

import lambdas.LoadLambdas;
import lambdas.PageLambdas;

import listeners.KindSelectListener;

import pages.ClickListener;
import pages.DetailFragment;
import pages.FocusRunnable;
import pages.FocusSelectRunnable;
import pages.KindFocusRunnable;
import pages.KindSelectRunnable;
import pages.PageLoadFunction;
import pages.SelectRunnable;

import request.RequestManager;

public final class MoviesFragment extends BaseFragment {
	public final String title, category;
	/**
	 * Last page key acted on. onScrollKey ignores a repeat of the same key until case 30 of
	 * PageHandler resets this to 0 when a page arrives.
	 */
	public int lastKeyCode;
	public PageHandler messageHandler;
	public FlingGestureListener flingListener;
	public ScrollDirectionListener scrollListener;
	public LeftListListener leftListListener;
	public RightListListener rightListListener;
	public MovieItemListener movieItemListener;
	public SearchKeyListener searchKeyListener;
	public KindAdapter leftAdapter;
	public AreaAdapter rightAdapter;
	public MovieAdapter contentAdapter;
	/**
	 * Subscription of the running loadMovies call; loadMovies disposes it before starting another.
	 */
	public Disposable moviesDisposable;
	public Disposable disposable;
	/**
	 * Set by LeftListListener.onItemClick so that the next onItemSelected reloads movies even when
	 * its position already equals the adapter's selectedPosition.
	 */
	public boolean forceKindLoad;
	/**
	 * Pending page request from RequestManager. It is cancelled before each new page request, on
	 * pause, and when the page key changes.
	 */
	public Future<?> loadFuture;

	public TextView pageInfo, searchView;
	/**
	 * Kind whose pages are requested. Message 32 and case 59 use it, and the page keys and
	 * preloads do nothing while it is null.
	 */
	public VODKind currentKind;

	public FrameLayout leftRoot, rightRoot, contentRoot;
	public RecyclerView leftList, rightList;
	public MRecyclerView contentGrid;

	public MoviesFragment(String nameCN, String category) {
		this.title = nameCN;
		this.category = category;
	}

	/**
	 * The listeners are built here, before initViews runs, because initViews attaches
	 * searchKeyListener and scrollListener to views. flingListener is made later, in initViews,
	 * because it needs the grid.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageHandler = new PageHandler(this);
		leftListListener = new LeftListListener(this);
		movieItemListener = new MovieItemListener(this);
		rightListListener = new RightListListener(this);
		searchKeyListener = new SearchKeyListener(this);
		scrollListener = new ScrollDirectionListener(this);
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	/**
	 * Gives focus back to whichever region is open. The roots are checked in order (grid, right
	 * list, left list), and the first root whose focusability is FOCUS_AFTER_DESCENDANTS wins. The
	 * search view is the fallback. Focus moves only if that region has items, and the move is
	 * posted so it runs after layout.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		final int itemCount;
		if (contentRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
			itemCount = (null != contentAdapter) ? contentAdapter.itemCount : 0;
			if (itemCount > 0)
				contentGrid.post(new FocusRunnable(this, 0));
		} else if (rightRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
			itemCount = (null != rightAdapter) ? rightAdapter.itemCount : 0;
			if (itemCount > 0)
				rightList.post(new FocusRunnable(this, 1));
		} else if (leftRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
			itemCount = (null != leftAdapter) ? leftAdapter.itemCount : 0;
			if (itemCount > 0)
				rightList.post(new FocusRunnable(this, 2));
		} else {
			if (searchView.isFocusable())
				searchView.post(new FocusRunnable(this, 3));
		}
	}

	/**
	 * Cancels the page request and drops every queued handler message, so a delayed 32 or 59
	 * cannot start a load while the page is paused.
	 */
	@Override
	public final void onPause() {
		RequestManager.getInstance().cancel(loadFuture);
		super.onPause();

		if (messageHandler != null)
			messageHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	/**
	 * Breaks the links between views, adapters, listeners and the fragment. The listeners' page
	 * fields become null, and each listener returns early once its page is gone. Queued messages
	 * are removed before the handler's page field is cleared.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		currentKind = null;
		MainEventBus.getDefault().unregister(this);
		if (moviesDisposable != null) {
			moviesDisposable.dispose();
			moviesDisposable = null;
		}
		if (null != leftAdapter) {
			leftAdapter.itemListener = null;
			leftAdapter.recyclerView = null;
			leftAdapter.release();
			leftAdapter = null;
		}
		if (null != rightAdapter) {
			rightAdapter.itemListener = null;
			rightAdapter.recyclerView = null;
			rightAdapter.release();
			rightAdapter = null;
		}
		leftListListener.page = null;
		rightListListener.page = null;
		movieItemListener.page = null;

		if (null != searchKeyListener) {
			searchKeyListener.page = null;
			searchKeyListener = null;
		}

		if (null != messageHandler) {
			messageHandler.removeCallbacksAndMessages(null);
			messageHandler.page = null;
			messageHandler = null;
		}

		if (flingListener != null) {
			flingListener.release();
			flingListener = null;
		}
		if (null != scrollListener) {
			scrollListener.page = null;
			scrollListener = null;
		}
	}

	@Override
	public final int getLayoutResId() {
		return R.layout.movies_page_layout;
	}

	/**
	 * Views and adapters are looked up and created only while their fields are null, so a second
	 * call reuses them and does not add the listeners twice.
	 */
	@Override
	public final void initViews() {
		final FragmentActivity activity = getActivity();
		lastKeyCode = 0;

		TextView titleView = getView().findViewById(R.id.movies_page_title_v);
		titleView.setText(category);

		if (null == leftRoot)
			leftRoot = getView().findViewById(R.id.movies_page_l_root_v);

		if (null == rightRoot)
			rightRoot = getView().findViewById(R.id.movies_page_r_root_v);

		if (null == contentRoot)
			contentRoot = getView().findViewById(R.id.movies_page_content_root_v);

		if (null == pageInfo)
			pageInfo = getView().findViewById(R.id.movies_page_content_page_v);

		if (null == searchView) {
			searchView = getView().findViewById(R.id.movies_page_search_v);
			searchView.setOnKeyListener(searchKeyListener);
			searchView.setOnClickListener(new ClickListener(this));
		}

		if (null == leftList) {
			leftList = getView().findViewById(R.id.movies_page_l_rv);
			leftList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		}

		if (null == rightList) {
			rightList = getView().findViewById(R.id.movies_page_r_rv);
			rightList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		}

		if (null == contentGrid) {
			contentGrid = getView().findViewById(R.id.movies_page_content_rv);
			contentGrid.setLayoutManager(new GridLayoutManager(activity, 5));
			contentGrid.addItemDecoration(new SpacingItemDecoration(getContext()));

			// The fling listener is added as an item touch listener on the grid, and
			// scrollListener is added for mouse scrolling. Both end up in onScrollKey.
			flingListener = new FlingGestureListener(this, contentGrid);
			contentGrid.addOnItemTouchListener(flingListener);
			contentGrid.addOnMouseScrollListener(scrollListener);
		}

		if (null == leftAdapter) {
			leftAdapter = new KindAdapter(leftList);
			leftList.setAdapter(leftAdapter);
			leftAdapter.addRvItemListener(leftListListener);
		}

		if (null == rightAdapter) {
			rightAdapter = new AreaAdapter(rightList);
			rightList.setAdapter(rightAdapter);
			rightAdapter.addRvItemListener(rightListListener);
		}

		if (null == contentAdapter) {
			contentAdapter = new MovieAdapter(contentGrid);
			contentGrid.setAdapter(contentAdapter);
			contentAdapter.addRvItemListener(movieItemListener);
			// With auto focus on, the grid may take focus when data first arrives. Each move into
			// the grid from a list or the search view turns it off first.
			contentAdapter.setAutoFocus(true);
		}

		AppDataManager dataManager = AppDataManager.getInstance();
		// Kinds, areas and languages each load from a callable on the IO scheduler. onErrorReturn
		// makes a failure emit a fallback item from LoadLambdas instead of an error, so one
		// failing source does not end the zip below.
		Observable kindSource = new ObservableOnErrorReturn<>(new ObservableFromCallable<>(new PageLambdas()), new LoadLambdas());
		Scheduler ioScheduler = Schedulers.io();
		Observable kinds = kindSource
				.subscribeOn(ioScheduler)
				.map(new KindMapper());

		Observable areas = new ObservableOnErrorReturn<>(new ObservableFromCallable<>(new AreaLoader(dataManager, activity)), new LoadLambdas())
				.subscribeOn(ioScheduler)
				.map(new AreaMapper());

		Observable languages = new ObservableOnErrorReturn<>(new ObservableFromCallable<>(new LanguageLoader(dataManager, activity)), new LoadLambdas())
				.subscribeOn(ioScheduler)
				.map(new LanguageMapper());

		// 合并三类过滤数据
		Function<Object[], Object[]> zipper = Functions.toFunction(new PageLambdas());
		int bufferSize = Flowable.bufferSize();
		ObservableSource[] sources = {kinds, areas, languages};
		// verifyPositive throws IllegalArgumentException if the buffer size is zero or negative.
		// ObservableZip needs a positive size.
		ObjectHelper.verifyPositive(bufferSize, "bufferSize");
		// Zip waits for one item from each of the three sources, then combines them with the
		// zipper. The result is mapped again and delivered on the main thread. delayError is
		// false, so an error reaching the zip would end it at once.
		Observable zipped = new ObservableZip<>(sources, null, zipper, bufferSize, false)
				.subscribeOn(ioScheduler)
				.map(new PageLambdas())
				.observeOn(AndroidSchedulers.mainThread());
		PageLoadFunction onPageLoaded = new PageLoadFunction();
		Consumer emptyConsumer = Functions.emptyConsumer();
		Action emptyAction = Functions.EMPTY_ACTION;
		// onPageLoaded is the onNext callback for the combined item. The outer doOnEach passes
		// PageObserver as the onComplete action, so it runs after the single zipped item has been
		// handled.
		Observable loaded = new ObservableDoOnEach<>(zipped, onPageLoaded, emptyConsumer, emptyAction, emptyAction);
		new ObservableDoOnEach<>(loaded, emptyConsumer, emptyConsumer, new PageObserver(this, activity), emptyAction).subscribe();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Turns page-up and page-down input into message 59. PAGE_UP sends 1 and PAGE_DOWN sends 0,
	 * and case 59 of PageHandler reads msg.arg1 == 1 as the flag it passes to requestPage. Other
	 * key codes reach only the cancel step.
	 */
	public static void onScrollKey(MoviesFragment page, int keyCode) {
		// A change of key cancels the request in flight. For example, PAGE_DOWN after PAGE_UP
		// cancels the pending PAGE_UP request and then sends its own.
		if (page.lastKeyCode != keyCode)
			RequestManager.getInstance().cancel(page.loadFuture);

		switch (keyCode) {
		case KeyEvent.KEYCODE_PAGE_UP:
			// A second PAGE_UP while lastKeyCode is still PAGE_UP sends nothing, so each key gets
			// one request until a loaded page resets lastKeyCode.
			if (null != page.currentKind && page.lastKeyCode != KeyEvent.KEYCODE_PAGE_UP) {
				Utils.sendMsgArg1(page.messageHandler, 1, 59);
				page.lastKeyCode = keyCode;
			}
			break;

		case KeyEvent.KEYCODE_PAGE_DOWN:
			if (null != page.currentKind && page.lastKeyCode != KeyEvent.KEYCODE_PAGE_DOWN) {
				Utils.sendMsgArg1(page.messageHandler, 0, 59);
				page.lastKeyCode = keyCode;
			}
			break;
		}

	}

	/**
	 * Only the latest call delivers movies. The previous subscription is disposed first, then a
	 * new callable runs on the IO thread and its result reaches ModelAndroidStoryObserver on the
	 * main thread. LeftListListener passes the selected kind's getKid() value as area.
	 */
	public static void loadMovies(MoviesFragment page, int area) {
		Disposable disposable = page.moviesDisposable;
		if (disposable != null) {
			disposable.dispose();
			page.moviesDisposable = null;
		}
		Observable movies = new ObservableFromCallable<>(new LoadLambdas(area))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
		ModelAndroidStoryObserver observer = new ModelAndroidStoryObserver(page);
		page.moviesDisposable = new ObservableDoOnEach<>(movies, observer, Functions.emptyConsumer(), Functions.EMPTY_ACTION, Functions.EMPTY_ACTION).subscribe();
	}

	public static final class FlingGestureListener extends GestureListener {
		public MoviesFragment page;

		public FlingGestureListener(MoviesFragment page, RecyclerView recyclerView) {
			super(recyclerView);
			this.page = page;
		}

		@Override
		public final void onFlingSideways() {

		}

		/**
		 * A downward fling maps to PAGE_UP, and onFlingUp below maps to PAGE_DOWN.
		 */
		@Override
		public final void onFlingDown() {
			MLog.d("MoviesPage", "onFlingDown");
			MoviesFragment page = this.page;
			if (page == null)
				return;
			MoviesFragment.onScrollKey(page, KeyEvent.KEYCODE_PAGE_UP);
		}

		@Override
		public final void onFlingUp() {
			MLog.d("MoviesPage", "onFlingUp");
			MoviesFragment page = this.page;
			if (page == null)
				return;
			MoviesFragment.onScrollKey(page, KeyEvent.KEYCODE_PAGE_DOWN);
		}

		@Override
		public final void onChildTap(View childView) {
		}

		@Override
		public final void release() {
			super.release();
			page = null;
		}
	}

	/**
	 * Runs page work on the thread that owns its Looper. The no-argument Handler constructor binds
	 * it to the thread that creates it, which is onCreate's thread here. Messages arriving after
	 * onDestroyView find page null and are dropped.
	 */
	public static final class PageHandler extends Handler {
		public MoviesFragment page;

		public PageHandler(MoviesFragment page) {
			this.page = page;
		}

		@Override
		public final void handleMessage(Message msg) {
			MoviesFragment page = this.page;
			if (page == null)
				return;

			Bundle data;
			int what = msg.what;
			// Codes: 32 reloads the current kind's movies, 33 shows a toast, 30 applies a loaded
			// page, and 59 requests the previous or next page.
			switch (what) {
			case 32:
				// 刷新页面
				AppDataManager.getInstance().loadKindMovies(page.currentKind, page.getContext(), page.messageHandler);
				break;

			case 33:
				// 显示提示
				String infoValue;
				int[] toastParams;

				data = msg.getData();
				if (null == data)
					break;

				infoValue = data.getString(page.getString(R.string.info_key));

				toastParams = data.getIntArray(page.getString(R.string.toast_params_key));
				// A toast is shown only when the bundle holds exactly four ints. A missing array
				// counts as length 0 and is skipped.
				if ((null == toastParams ? 0 : toastParams.length) == 4)
					ViewUtils.showToast(page.getActivity(), infoValue, toastParams[0],
							toastParams[1], toastParams[2], toastParams[3]);
				break;

			case 46:
				// 加载过滤参数
				data = msg.getData();
				if (null == data)
					break;

				data.getParcelableArrayList(page.getString(R.string.load_filter_category_datas));
				data.getParcelableArrayList(page.getString(R.string.load_filter_area_datas));
				data.getParcelableArrayList(page.getString(R.string.load_filter_language_datas));
				break;

			case 30: {
				data = msg.getData();
				// An empty page closes the grid only if the grid is the open region. It then hands
				// focus to the right list, the same way a left key from the grid's first column
				// does.
				if (null != data && null != page.contentAdapter) {
					page.contentAdapter.setData(data.getParcelableArrayList
							(page.getString(R.string.load_datas)), 0);
					if (page.contentAdapter.itemCount <= 0
							&& page.contentRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
						page.contentAdapter.setAutoFocus(false);
						page.contentAdapter.clearSelection();
						ViewUtils.setVisible(page.contentRoot, false, false);
						ViewUtils.setVisible(page.contentGrid, false, false);
						page.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
						ViewUtils.setVisible(page.rightRoot, true, false);
						ViewUtils.setVisible(page.rightList, true, true);
						page.rightList.post(new DeferredTask(this, 7));
					}
					page.pageInfo.setText(data.getString(page.getString(R.string.page_info_key)));
				}

				// 重设数据
				page.movieItemListener.cacheKeyCode = -1;
				// These two resets run even when the bundle is null. They let the next page key
				// and the next up or down preload through again.
				page.lastKeyCode = 0;
				break;
			}

			case 59: {
				// The previous request is cancelled first, so only one page request is ever
				// pending. The kind's id is sent as a string with the request.
				int kid = page.currentKind.getKid();
				RequestManager.getInstance().cancel(page.loadFuture);
				page.loadFuture = RequestManager.getInstance().requestPage
						(page.currentKind, page.getContext(),
								msg.arg1 == 1, false, page.messageHandler, 3,
								String.valueOf(kid));
				break;
			}
			}
		}
	}

	/**
	 * Handles only ACTION_DOWN and always returns false, so the view's default key handling still
	 * runs after these moves.
	 */
	public static final class SearchKeyListener implements View.OnKeyListener {
		public MoviesFragment page;

		public SearchKeyListener(MoviesFragment page) {
			this.page = page;
		}

		@Override
		public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
			MoviesFragment page = this.page;
			if (page == null) {
				return false;
			}
			if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
				return false;
			}

			final int id = v.getId();
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Right from the search view goes into the grid only when the grid holds at least
				// one movie.
				if (R.id.movies_page_search_v == id) {
					MovieAdapter movieAdapter = page.contentAdapter;
					if (movieAdapter.itemCount > 0) {
						movieAdapter.setAutoFocus(false);
						// 隐藏
						ViewUtils.setVisible(v, false, false);

						// 展现内容区
						ViewUtils.setVisible(page.contentRoot, true, false);
						// 设置内容区初始焦点
						page.contentGrid.post(new SelectRunnable(this, 2));
					}
				}
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (R.id.movies_page_search_v == id) {
					// 隐藏
					ViewUtils.setVisible(v, false, false);
					// 搜索实例一次保存着焦点前后位置
					Object tag = v.getTag();
					// The tag records which list opened the search view. The list key handlers set
					// it when up is pressed on their first row. A missing or non-Integer tag falls
					// back to the right list.
					int last = R.id.movies_page_r_root_v;
					if (tag instanceof Integer) {
						last = (Integer) tag;
					}

					if (R.id.movies_page_r_root_v == last) {
						// 展现部分
						ViewUtils.setVisible(page.rightRoot, true, false);
						// 展现列
						ViewUtils.setVisible(page.rightList, true, true);
						// 设置焦点
						page.rightList.post(new SelectRunnable(this, 0));
					} else {
						if (R.id.movies_page_l_root_v == last) {
							// 展现部分
							ViewUtils.setVisible(page.leftRoot, true, false);
							// 展现列
							ViewUtils.setVisible(page.leftList, true, true);
							// 设置焦点
							page.leftList.post(new SelectRunnable(this, 1));
						}
					}
				}
				break;
			}
			return false;
		}
	}

	/**
	 * Choosing a kind in the right list sets currentKind and triggers a reload through message 32.
	 * Its key handler moves focus to the search view, the left list or the grid.
	 */
	public static final class RightListListener implements KindSelectListener {
		public MoviesFragment page;

		public RightListListener(MoviesFragment page) {
			this.page = page;
		}

		@Override
		public final void onItemSelected(int position) {
			MoviesFragment page = this.page;
			if (page == null)
				return;

			// Reselecting the current position does nothing. Otherwise the left list is hidden,
			// the selection moves, and message 32 is queued via Utils.sendMsg with 100L.
			if (position != page.rightAdapter.selectedPosition) {
				// 隐藏小框
				ViewUtils.setVisible(page.leftRoot, false, false);
				ViewUtils.setVisible(page.leftList, false, false);

				// 取消焦点选择
				page.rightAdapter.clearSelection();
				// 新设置
				page.rightAdapter.setSelection(position);
				page.currentKind = page.rightAdapter.getItem(position);
				// 异步跳转
				Utils.sendMsg(page.messageHandler, 32, 100L);
			}
		}

		@Override
		public final void onItemClick(View v, int position) {
			MoviesFragment page = this.page;
			if (page == null)
				return;

			if (position != page.rightAdapter.selectedPosition) {
				// 隐藏
				ViewUtils.setVisible(page.leftRoot, false, false);
				ViewUtils.setVisible(page.leftList, false, false);
				// A click does not change the selection directly. An IndexedTask posted on the
				// right root handles it after the current event.
				page.rightRoot.post(new IndexedTask(this, position, 9));
			}
		}

		@Override
		public final void onItemKey(View v, int position, KeyEvent event, int keyCode) {
			MoviesFragment page = this.page;
			if (page == null) {
				return;
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// Up on the first row closes the right list. The search tag is set first, so the
				// search view's down key can return here.
				if (position == 0) {
					// 设置搜索标记
					page.searchView.setTag(R.id.movies_page_r_root_v);
					// 取消焦点
					page.rightAdapter.clearFocus();
					// 隐藏小框
					ViewUtils.setVisible(page.rightRoot, false, false);
					ViewUtils.setVisible(page.rightList, false, false);
					// Blocking descendants marks the right list as closed. onResume() relies on this to
					// find the open region.
					page.rightRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					// 显示内容区
					ViewUtils.setVisible(page.contentRoot, true, false);
					// 请求焦点
					page.searchView.post(new FocusSelectRunnable(this, 0));
				}
				break;

			// Left always swaps to the left list, even if that list is empty.
			case KeyEvent.KEYCODE_DPAD_LEFT:
				page.rightAdapter.clearFocus();
				// 隐藏小框
				ViewUtils.setVisible(page.rightRoot, false, false);
				ViewUtils.setVisible(page.rightList, false, false);
				page.rightRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				// 显示列表
				ViewUtils.setVisible(page.leftRoot, true, false);
				// 请求焦点
				page.leftList.post(new FocusSelectRunnable(this, 1));
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Right moves into the grid only if it has movies, so focus never lands in an
				// empty grid.
				MovieAdapter movieAdapter = page.contentAdapter;
				if (movieAdapter.itemCount > 0) {
					movieAdapter.setAutoFocus(false);
					// 小框取消焦点
					page.rightAdapter.clearFocus();
					// 隐藏
					ViewUtils.setVisible(page.rightRoot, false, false);
					ViewUtils.setVisible(page.rightList, false, false);
					page.rightRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

					// 展现内容区
					ViewUtils.setVisible(page.contentRoot, true, false);
					// 设置内容区初始焦点
					page.contentGrid.post(new FocusSelectRunnable(this, 2));
				}
				break;
			}
		}
	}

	/** 这里一旦选中了新的类型, 不论请求焦点不请求,都要重新加载分页 */
	public static final class LeftListListener implements KindSelectListener {
		public MoviesFragment page;

		public LeftListListener(MoviesFragment page) {
			this.page = page;
		}

		@Override
		public final void onItemSelected(int position) {
			MoviesFragment page = this.page;
			if (page == null)
				return;

			// The flag is cleared before loading, so only the click that set it forces a reload.
			// For example, a click on position 3 sets forceKindLoad, and the later
			// onItemSelected(3) reloads even if selectedPosition is already 3.
			if (position != page.leftAdapter.selectedPosition || page.forceKindLoad) {
				page.forceKindLoad = false;
				MoviesFragment.loadMovies(page, page.leftAdapter.getItem(position).getKid());
				page.leftRoot.post(new KindSelectRunnable(this, position, 0));
			}
		}

		@Override
		public final void onItemClick(View v, int position) {
			MoviesFragment page = this.page;
			if (page == null)
				return;

			// A click on the selected kind does nothing. Otherwise the flag is set and the
			// selection runs in a posted KindSelectRunnable.
			if (position != page.leftAdapter.selectedPosition) {
				// 异步切换视图
				page.forceKindLoad = true;
				page.leftRoot.post(new KindSelectRunnable(this, position, 1));
			}
		}

		@Override
		public final void onItemKey(View v, int position, KeyEvent event, int keyCode) {
			MoviesFragment page = this.page;
			if (page == null)
				return;

			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// Up on the first row closes the left list, shows the right root and tags the
				// search view with the left root id for the way back.
				if (position == 0) {
					// 设置搜索标记
					page.searchView.setTag(R.id.movies_page_l_root_v);
					// 取消焦点
					page.leftAdapter.clearFocus();
					// 隐藏小框
					ViewUtils.setVisible(page.leftRoot, false, false);
					ViewUtils.setVisible(page.leftList, false, false);
					// Blocking descendants marks the left list as closed for onResume().
					page.leftRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					// 展现右侧列表
					ViewUtils.setVisible(page.rightRoot, true, false);
					page.getView().post(new KindFocusRunnable(this, 1));
				}
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Right is ignored while the right list has no items.
				if (page.rightAdapter.itemCount > 0) {
					// 取消焦点
					page.leftAdapter.clearFocus();
					// 隐藏小框
					ViewUtils.setVisible(page.leftRoot, false, false);
					ViewUtils.setVisible(page.leftList, false, false);
					page.leftRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					// 展现右侧列表
					ViewUtils.setVisible(page.rightRoot, true, false);
					page.contentGrid.post(new KindFocusRunnable(this, 0));
				}
				break;
			}
		}
	}

	/**
	 * Handles the grid: a click opens a movie's details, a left key in the first column returns to
	 * the right list, and up or down at the grid's edges preload a page. cacheKeyCode ensures each
	 * edge preloads at most once until message 30 resets it.
	 */
	public static final class MovieItemListener implements KindSelectListener {
		public MoviesFragment page;
		/** cache key code */
		public int cacheKeyCode;

		public MovieItemListener(MoviesFragment page) {
			this.page = page;
			cacheKeyCode = -1;
		}

		@Override
		public final void onItemClick(View v, int position) {
			MoviesFragment page = this.page;
			if (page == null) {
				return;
			}
			// The clicked position is recorded even when no movie is at it or the activity is not
			// MainActivity.
			page.contentAdapter.selectedPosition = position;
			VODMovie movie = page.contentAdapter.getItem(position);
			if (null != movie) {
				FragmentActivity activity = page.getActivity();
				if (activity instanceof MainActivity) {
					((MainActivity) activity).changeFragment(DetailFragment.newInstance(page.getContext(), movie, false));
				}
			}
		}

		@Override
		public final void onItemKey(View v, final int position, KeyEvent event, int keyCode) {
			MoviesFragment page = this.page;
			if (page == null)
				return;

			AppDataManager manager = AppDataManager.getInstance();
			// A change of direction cancels and clears any preload, so a preload in the old
			// direction is not kept.
			if (this.cacheKeyCode != keyCode) {
				manager.cancelPreload();
				manager.clearPreload();
			}

			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// The first column is where position % spanCount is 0. With 5 columns, positions
				// 0, 5 and 10 leave the grid, and position 7 does not.
				if (position % page.contentAdapter.spanCount == 0) {
					// 取消焦点
					page.contentAdapter.setAutoFocus(false);
					page.contentAdapter.clearSelection();
					// 隐藏内容区
					ViewUtils.setVisible(page.contentRoot, false, false);
					// 隐藏内容
					ViewUtils.setVisible(page.contentGrid, false, false);
					page.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					// 展现部分
					ViewUtils.setVisible(page.rightRoot, true, false);
					// 展现列
					ViewUtils.setVisible(page.rightList, true, true);
					// 设置焦点
					page.rightList.post(new DeferredTask(this, 8));
				}
				break;

			case KeyEvent.KEYCODE_DPAD_UP:
				// Up in the first row (position < spanCount) preloads the previous page, passing
				// true as case 59 does for page up. A repeated up is skipped until cacheKeyCode is
				// reset.
				if (position < page.contentAdapter.spanCount &&
						cacheKeyCode != KeyEvent.KEYCODE_DPAD_UP) {

					if (null != page.currentKind) {
						manager.preloadPage(page.currentKind, page.getContext(), true, false, page.messageHandler, 3, "");
						this.cacheKeyCode = keyCode;
					}
				}
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Down preloads the next page from any row below the first, or from the first row
				// when the page fits in one row. For example, with 5 columns and 3 items a down at
				// position 0 still preloads.
				if ((position >= page.contentAdapter.spanCount ||
						page.contentAdapter.spanCount >= page.contentAdapter.itemCount) &&
						cacheKeyCode != KeyEvent.KEYCODE_DPAD_DOWN) {

					if (null != page.currentKind) {
						manager.preloadPage(page.currentKind, page.getContext(), false, false, page.messageHandler, 3, "");
						this.cacheKeyCode = keyCode;
					}
				}
				break;
			}
		}

		@Override
		public final void onItemSelected(int position) {
		}

	}

	/**
	 * Turns mouse-wheel scrolling on the grid into onScrollKey calls. A positive scroll passes
	 * DPAD_DOWN, a negative one DPAD_UP, and zero does nothing.
	 */
	public static final class ScrollDirectionListener implements MRecyclerView.ScrollListener {
		public MoviesFragment page;

		public ScrollDirectionListener(MoviesFragment page) {
			this.page = page;
		}

		@Override
		public final void onScroll(int scroll) {
			MoviesFragment page = this.page;
			if (page == null)
				return;
			if (scroll > 0) {
				MoviesFragment.onScrollKey(page, KeyEvent.KEYCODE_DPAD_DOWN);
			} else if (scroll < 0) {
				MoviesFragment.onScrollKey(page, KeyEvent.KEYCODE_DPAD_UP);
			}
		}
	}
}
