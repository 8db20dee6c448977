/*
 * Tracks the last visible comment row while the list scrolls; when scrolling stops with that index
 * equal to the adapter count and hasMore set, it calls the activity's loading steps.
 */
package com.veldania.souyue.circle.activity;

import android.widget.AbsListView;

final class DetailCommentScrollListener implements AbsListView.OnScrollListener {
    final DetailActivity detail;

    DetailCommentScrollListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && this.detail.lastVisibleIndex == this.detail.adapter.getCount() && this.detail.hasMore) {
            DetailActivity.setLoadingMore(this.detail, false);
            DetailActivity.setLoading(this.detail, true);
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer row is left out of the index: first item 5 with 4 visible gives 8 without a
        // footer, and 7 with one.
        if (this.detail.listView.getFooterViewsCount() == 0) {
            this.detail.lastVisibleIndex = (firstVisibleItem + visibleItemCount) - 1;
        } else {
            this.detail.lastVisibleIndex = (firstVisibleItem + visibleItemCount) - 2;
        }
    }
}
