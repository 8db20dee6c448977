/*
 * Shows a pull-to-refresh list of past live broadcasts for one host user. Loading the data and
 * handling rows are delegated to ReviewAdapter. onCreate wires the list, resolves the host id and
 * requests the first page, and the adapter then calls back onRefreshDone, showEmpty or
 * resetListState. A pull-down refresh or the loading view's retry reloads the first page, while
 * scrolling to the bottom requests the next page with the adapter's paging parameter. These paths
 * share the canLoadMore flag, so scroll paging does not start while another load is pending.
 */
package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.utils.SxbLog;
import com.veldania.souyue.live.utils.TitleBarStyler;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.views.LoadingView;
import com.veldania.souyue.live.views.pulltorefresh.CFootView;
import com.veldania.souyue.live.views.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.live.views.pulltorefresh.PullToRefreshListView;

import review.ReviewAdapter;

public class LiveReviewActivity extends RightSwipeActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		LoadingView.LoadingStateListener {

	private static final String TAG = LiveReviewActivity.class.getName();
	/**
	 * Intent extra key for the host's user id, prefixed with the class name so it stays distinct
	 * from other extras.
	 */
	public static final String EXTRA_UID = TAG + "uid";

	PullToRefreshListView reviewListView;
	ReviewAdapter reviewAdapter;
	private CFootView footerView;

	LoadingView loadingView;

	private int loadMode;
	private int lastVisiblePosition = 0;
	/**
	 * Gate for scroll-triggered paging. It is cleared when a refresh or next-page request starts,
	 * and set again by onRefreshDone or resetListState.
	 */
	boolean canLoadMore = true;
	private ImageButton backButton;

	private TextView titleView;

	/**
	 * User whose reviews are listed. It is sent to the adapter as a decimal string.
	 */
	long hostUserId;

	/**
	 * Puts no EXTRA_UID, so the activity falls back to the signed-in user's own id.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, LiveReviewActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_review);
		backButton = (ImageButton) findViewById(R.id.goBack);
		titleView = (TextView) findViewById(R.id.tv_live_review);
		reviewListView = (PullToRefreshListView) findViewById(R.id.live_review_list);
		footerView = new CFootView(context);
		footerView.reset();

		loadingView = new LoadingView(this,
				findViewById(R.id.ll_data_loading));
		findViewById(R.id.goBack).setOnClickListener(this);
		// Without the extra, the current user's id is used, and Long.parseLong throws
		// NumberFormatException if that id is not numeric.
		hostUserId = getIntent().getLongExtra(EXTRA_UID,
				Long.parseLong(MySelfInfo.getInstance().getId()));

		reviewListView.setOnItemClickListener(this);
		reviewListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public final void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (reviewAdapter.getAdapter() != null) {
							// When offline, the pull spinner is closed at once and no request is
							// sent.
							if (!NetworkUtils.isNetworkAvailable(context)) {
								ToastUtils.showToastResId(context,
										R.string.network_error);
								reviewListView.onRefreshComplete();
								return;
							}
							// Blocks scroll paging until onRefreshDone reports the refreshed first
							// page.
							canLoadMore = false;
							reviewAdapter.loadData(10017,
									"" + hostUserId, null);
						}
					}
				});
		reviewListView.setOnScrollListener(this);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		});
		// Viewing one's own id picks one title string, and anyone else's id picks the other.
		if (Long.parseLong(MySelfInfo.getInstance().getId()) == hostUserId) {
			titleView.setText(R.string.list_review_title);
		} else {
			titleView.setText(R.string.live_review_title);
		}
		reviewAdapter = new ReviewAdapter(this);
		// The list is bound to the adapter's inner list adapter, which is also what
		// onScrollStateChanged counts.
		reviewListView.setAdapter(reviewAdapter.getAdapter());

		// The loading state stays until the adapter reports back. Registering this activity lets
		// the loading view's retry come back through refresh().
		loadingView.showLoading();
		loadingView.setLoadingStateListener(this);
		loadReviews();
		TitleBarStyler.applyHeaderStyle(context,
				findViewById(R.id.topview));
	}

	public final long getHostUserId() {
		return this.hostUserId;
	}

	// 10017 loads the first page, 10018 the next one
	private void loadReviews() {
		// A null third argument means no paging cursor. Load-more passes
		// reviewAdapter.getLoadMoreParam() instead.
		reviewAdapter.loadData(10017, "" + hostUserId,
				null);
	}

	/**
	 * Called when a load finishes: it closes the pull spinner and the loading view and re-enables
	 * scroll paging.
	 */
	public final void onRefreshDone() {
		reviewListView.onRefreshComplete();
		loadingView.hideLoading();
		canLoadMore = true;
	}

	public final void showEmpty() {
		loadingView.showEmpty();
	}

	/**
	 * Removes the load-more footer if any footer is attached and re-enables paging, leaving the
	 * list ready for the next scroll to the end.
	 */
	public final void resetListState() {
		loadMode = 1;
		if (reviewListView != null) {
			ListView listView = reviewListView
					.getRefreshableView();
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		}
		canLoadMore = true;
		loadingView.hideLoading();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (reviewAdapter.getAdapter() != null) {
			int itemsLastIndex = reviewAdapter.getAdapter()
					.getCount();
			// Paging starts only when scrolling stops with the last visible position at or past
			// the item count. For example, 20 items with first visible 13 and 8 visible gives 21 ≥
			// 20, so one next-page request is sent and canLoadMore blocks more.
			if (itemsLastIndex >= 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.lastVisiblePosition >= itemsLastIndex
					&& canLoadMore) {
				canLoadMore = false;
				loadMode = 0;
				// The footer is attached only when absent, so repeated paging does not stack
				// copies.
				if (reviewListView
						.getRefreshableView().getFooterViewsCount() == 0) {
					reviewListView
							.getRefreshableView().addFooterView(footerView);
				}
				if (reviewListView != null) {
					footerView.showLoading();
					footerView.setVisibility(View.VISIBLE);
					ListView listView = reviewListView
							.getRefreshableView();
					if (listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footerView);
					}
				}
				// getLoadMoreParam supplies the adapter's own cursor for the page after those
				// already shown.
				reviewAdapter.loadData(
						10018, ""
								+ hostUserId,
						reviewAdapter.getLoadMoreParam());
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index just past the last visible row, compared against the item count when scrolling
		// stops.
		lastVisiblePosition = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SxbLog.d(TAG, "onItemClick ");
		// The list position is shifted down by one before it reaches the adapter, so list position
		// 1 maps to item 0.
		reviewAdapter.handleItemClick(position - 1);
	}

	public final void showLoading() {
		loadingView.showLoading();
	}

	@Override
	public final void refresh() {
		// The loading view's retry requests the first page again.
		loadReviews();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.goBack) {
			finish();
		}
	}
}
