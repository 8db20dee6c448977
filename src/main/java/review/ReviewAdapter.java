/*
 * The wrapped list adapter's rows are the one state shared by loading, paging and taps. loadData
 * sends a list request with this object as its listener, and the answer lands in onRequestSuccess
 * or onRequestFailed. Both of those end in loadDone, which hands the list state back to the
 * screen.
 */
package review;

import android.widget.ListAdapter;

import com.veldania.souyue.live.activity.LiveReViewPlayActivity;
import com.veldania.souyue.live.activity.LiveReviewActivity;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.BaseLiveListData;
import com.veldania.souyue.live.model.LiveForshow;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.model.LiveSortInfo;
import com.veldania.souyue.live.net.LiveResponse;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.req.LiveListRequest;

import ft.LiveListAdapter;
import fw.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A host's replays, shown as live-list replay rows: request 10017 loads the first page, 10018 the
 * page after getLoadMoreParam(). When a load ends the screen is told (and shows its empty state if
 * there are no rows); a tapped replay opens in the replay player.
 */
public class ReviewAdapter implements ResponseListener {

    private final LiveReviewActivity activity;
    private final LiveListAdapter adapter;

    public ReviewAdapter(LiveReviewActivity activity) {
        this.activity = activity;
        adapter = new LiveListAdapter(activity, new ArrayList<BaseDelegatedMod>());
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * The loading indicator shows only while the list is empty, so a page appended below existing
     * rows loads without it.
     */
    public void loadData(int reqId, String hostUserId, LiveSortInfo loadMoreParam) {
        if (adapter.getCount() == 0) {
            activity.showLoading();
        }
        LiveListRequest req = new LiveListRequest(1, reqId, this);
        req.setSortInfo(loadMoreParam);
        req.setHostId(hostUserId);
        RequestManager.getInstance().sendRequest(activity, req);
    }

    /**
     * The cursor for the next page is the sort info of the last row, cast as a live-preview row;
     * with no rows it is null.
     */
    public LiveSortInfo getLoadMoreParam() {
        List<BaseDelegatedMod> rows = adapter.getDatas();
        return rows.isEmpty() ? null : ((LiveForshow) rows.get(rows.size() - 1)).getSortInfo();
    }

    /**
     * Positions outside the current rows are ignored; otherwise six fields of the row are copied
     * into a replay record for the player.
     */
    public void handleItemClick(int position) {
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        LiveForshow row = (LiveForshow) adapter.getItem(position);
        LiveReviewInfo review = new LiveReviewInfo();
        review.setForeshowId(row.getForeshowId());
        review.setWatchCount(row.getWatchCount());
        review.setLiveThumb(row.getLiveThumb());
        review.setTitle(row.getTitle());
        review.setAnchorInfo(row.getAnchorInfo());
        review.setShortUrl(row.getShortUrl());
        LiveReViewPlayActivity.start(activity, review);
    }

    @Override
    public void onRequestSuccess(LiveResponse response) {
        // A first-page answer replaces the rows and any other id appends to them, so a refresh
        // never leaves the old list in place.
        if (response.getRequestId() == 10017) {
            adapter.getDatas().clear();
        }
        adapter.appendData(((BaseLiveListData) response.getData()).getLiveList());
        adapter.notifyDataSetChanged();
        loadDone(response.getRequestId());
    }

    @Override
    public void onRequestFailed(LiveResponse response) {
        loadDone(response.getRequestId());
    }

    /** Sets the screen's list state back when a load ends, and shows its empty state with no rows. */
    private void loadDone(int requestId) {
        // Only id 10017 ends a pull-to-refresh; every other id resets the list's paging state. The
        // empty check below runs after failures as well as successes.
        if (requestId == 10017) {
            activity.onRefreshDone();
        } else {
            activity.resetListState();
        }
        if (adapter.getCount() == 0) {
            activity.showEmpty();
        }
    }
}
