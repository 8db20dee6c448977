/*
 * Shows a pull-to-refresh list whose adapter and data come from a FanceLoader, filtered by the
 * relationType given at creation. The first page and every pull-down refresh request code 10011
 * with id "0". Reaching the end of the list while idle requests code 10012 with the loader's last
 * id. canLoadMore then blocks further page requests until the loader calls onRefreshComplete or
 * resetList. A LoadingView covers the list during the first load, and refresh, called through
 * LoadingStateListener, reloads the first page.
 */
package com.veldania.souyue.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.BaseFragment;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.views.LoadingView;
import com.veldania.souyue.live.views.pulltorefresh.CFootView;
import com.veldania.souyue.live.views.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.live.views.pulltorefresh.PullToRefreshListView;

import logic.FanceLoader;

public class LiveFanceFragment extends BaseFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, LoadingView.LoadingStateListener {

    Context context;
    PullToRefreshListView listView;
    FanceLoader adapter;
    protected LoadingView loadingView;
    private TextView noDataView;
    private CFootView footView;
    private int refreshMode;//0 上拉   1下拉

    /**
     * One past the index of the last visible row. onScroll updates it, and onScrollStateChanged
     * compares it with the item count to detect the end of the list.
     */
    private int lastVisibleItem = 0;// last Visible Item

    private boolean canLoadMore = true;

    int relationType;

    /**
     * The value is also stored in the arguments bundle, so it survives the fragment being
     * recreated through the public no-argument constructor.
     */
    public static LiveFanceFragment newInstance(int relationType) {
        return new LiveFanceFragment(relationType);
    }


    private LiveFanceFragment(int relationType) {
        this.relationType = relationType;
        Bundle args = new Bundle();
        args.putInt("relationType", relationType);
        setArguments(args);
    }


    public LiveFanceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // The bundle wins over the field, because after recreation only the bundle still holds the
        // value.
        relationType = getArguments() == null ? relationType : getArguments().getInt("relationType");
        View view =
                View.inflate(context, R.layout.fragment_live_fance, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.live_fance_list);
        footView = new CFootView(view.getContext());
        footView.reset();
        loadingView = new LoadingView(getActivity(), view
                .findViewById(R.id.ll_data_loading));
        noDataView = (TextView) view.findViewById(R.id.live_show_nodata);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Runs on a user pull after onCreateView has finished, so the loader created below
                // is already assigned.
                if (adapter.getAdapter() == null) {
                    return;
                } else {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils.showToastResId(context, R.string.network_error);
                        // With no network no load is sent, so nothing would call
                        // onRefreshComplete; the spinner has to be stopped here.
                        listView.onRefreshComplete();
                    } else {
                        adapter.loadData(10011, "0", relationType);    // 首次数据均为0

                    }

                }
            }
        });

        listView.setOnScrollListener(this);
        // Must be created before setAdapter, which takes the loader's inner adapter.
        adapter = new FanceLoader(context, this);
        listView.setAdapter(adapter.getAdapter());
        loadingView.showLoading();
        loadingView.setLoadingStateListener(this);
        loadFirstPage();
        return view;
    }

    // 加载首页数据
    private void loadFirstPage() {
        adapter.loadData(10011, "0", relationType);
    }


    /**
     * 当刷新或者加载更多完成时调用
     */
    public final void onRefreshComplete() {
        // Called when a request finishes. Turning canLoadMore back on lets the next scroll to the
        // end fetch again.
        listView.onRefreshComplete();
        loadingView.hideLoading();
        // 加载更多完成时调用，可以再次加载更多
        canLoadMore = true;

    }

    public final void showLoading() {
        loadingView.showLoading();
    }

    /**
     * 重置列表
     */
    public final void resetList() {
        // Drops the load-more footer so a freshly reset list ends without a spinner row.
        refreshMode = 1;
        if (listView != null) {
            ListView refreshableView = listView.getRefreshableView();
            if (refreshableView.getFooterViewsCount() > 0) {
                refreshableView.removeFooterView(footView);
            }
        }
        loadingView.hideLoading();
        // 加载更多完成时调用，可以再次加载更多
        canLoadMore = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (adapter.getAdapter() == null) {
            return;
        }

        // Despite its name this holds the item count. For example, with 20 items, loading triggers
        // once lastVisibleItem reaches 20.
        int itemsLastIndex = adapter.getAdapter().getCount();

        if (itemsLastIndex < 0) {
            return;
        }


        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleItem >= itemsLastIndex) {
            if (canLoadMore) {
                String last_id = adapter.getLastId();
                // Cleared before the request so that repeated idle events at the end send no
                // duplicate requests until a completion callback sets it again.
                canLoadMore = false;
                refreshMode = 0;
                // Adds the footer at most once. The later check finds it already present and does
                // nothing.
                if (listView.getRefreshableView().getFooterViewsCount() == 0) {
                    listView.getRefreshableView().addFooterView(footView);
                }
                if (listView != null) {
                    footView.showLoading();
                    footView.setVisibility(View.VISIBLE);
                    ListView refreshableView = listView.getRefreshableView();
                    if (refreshableView.getFooterViewsCount() == 0) {
                        refreshableView.addFooterView(footView);
                    }
                }

                // Continues from the last loaded id, unlike the first page, which always starts
                // from "0".
                adapter.loadData(10012, last_id, relationType);
            }

        }


    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    public final void showEmptyView() {
        loadingView.showEmpty();
    }

    @Override
    public final void refresh() {
        // Reloads the first page with code 10011 when the loading view asks for it.
        loadFirstPage();
    }
}
