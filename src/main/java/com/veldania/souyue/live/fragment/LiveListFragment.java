/*
 * Shows one rank list of live items in a pull-to-refresh list and opens the matching screen when a
 * row is tapped. Every load goes through loadList, which builds a LiveListRequest and sends it via
 * RequestManager. The answer comes back to onRequestSuccess or onRequestFailed, which replace or
 * extend the adapter data and switch the LoadingView between loading, empty and no-network states.
 * Request type 1008 reloads from the start, and 10010 pages on from the sort info of the last row.
 * onResume reloads on every return to the page, and recycled row views drop their timer listeners
 * from the adapter.
 */
package com.veldania.souyue.live.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.live.AccountUtil;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveActivity;
import com.veldania.souyue.live.activity.LiveReViewPlayActivity;
import com.veldania.souyue.live.activity.LiveSkipActivity;
import com.veldania.souyue.live.activity.LiveWebActivity;
import com.veldania.souyue.live.activity.PublishLiveActivity;
import com.veldania.souyue.live.base.BaseFragment;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.BaseLiveListData;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.model.LiveForshow;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.model.LiveRoom;
import com.veldania.souyue.live.model.LiveSortInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveResponse;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.req.LiveListRequest;
import com.veldania.souyue.live.utils.AnalyticsEvents;
import com.veldania.souyue.live.utils.DensityUtils;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.utils.TimerManager;
import com.veldania.souyue.live.views.LiveDialog;
import com.veldania.souyue.live.views.LoadingView;
import com.veldania.souyue.live.views.pulltorefresh.CFootView;
import com.veldania.souyue.live.views.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.live.views.pulltorefresh.PullToRefreshListView;

import ft.LiveListAdapter;

import fw.LiveDataLoader;
import logic.LoginRouter;
import fw.RequestManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Live list page for one rank list type. Pulling down reloads from the start, pulling up pages on
 * from the last row, and a local broadcast keeps forecast reminder flags in sync. canRefresh stays
 * false while a load is in flight; it is set back to true in onRequestSuccess and onRequestFailed.
 */
public class LiveListFragment extends BaseFragment implements AbsListView.OnScrollListener,
        ResponseListener, LoadingView.LoadingStateListener {

    PullToRefreshListView listView;
    LiveListAdapter adapter;
    private int lastVisibleIndex = 0;
    /**
     * Only read by the item click handler: when a row after the data is tapped and this is 1, the
     * header is hidden.
     */
    int loadState;
    /**
     * Read by onLoadMore and refresh, which start a load only while it is true.
     */
    boolean canRefresh = true;
    private boolean hasMore;
    /**
     * Passed to every LiveListRequest; onCreate reads it from the arguments, with 0 if the key is
     * missing.
     */
    private int rankListType;

    private LiveDataLoader dataLoader;

    /**
     * Stores the rank list type under EXTRA_rankListType, the key onCreate reads back.
     */
    public static LiveListFragment newInstance(int rankListType) {
        LiveListFragment f = new LiveListFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_rankListType", rankListType);
        f.setArguments(args);
        return f;
    }

    protected LoadingView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rankListType = getArguments().getInt("EXTRA_rankListType", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_livelist, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.live_listview);
        // BOTH turns on pull-down refresh and pull-up load-more, which reach onRefresh and
        // onLoadMore set in onViewCreated.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        footView = new CFootView(activity);
        footView.reset();
        loadingView = new LoadingView(activity, view.findViewById(R.id.ll_data_loading));
        ListView refreshableView = listView.getRefreshableView();
        refreshableView.setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
        // Gives 5 dp between rows, converted to pixels for this screen's density.
        refreshableView.setDividerHeight(DensityUtils.dp2px(getContext(), 5));
        return view;
    }

    private CFootView footView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView.setOnRefreshListener(new PullToRefreshBase.PullRefreshCallback() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // The adapter is made later in onViewCreated, so a pull before that has nothing to
                // reload.
                if (adapter == null)
                    return;

                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showToast(activity, getString(R.string.network_error));
                    // Ends the pull animation, since no request will call back.
                    listView.onRefreshComplete();
                    return;
                }

                // Request type 1008 reloads from the start with no sort info.
                loadList(1008);
            }

            @Override
            public void onLoadMore(PullToRefreshBase refreshView) {
                // This gate stops a second page request while one is in flight; the pull-down
                // refresh above does not check it. With no network no request goes out, so the pull
                // ends here and the gate stays open.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    listView.loadComplete();
                    return;
                }
                if (canRefresh) {
                    canRefresh = false;
                    loadList(10010);
                }
            }
        });
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // lastClickTime is static, so a tap within 2000 ms of the last accepted tap on any
                // instance of this list is ignored.
                if (!isFastClick()) {
                    // not logged in and the stored id is short: reset the account, then go on
                    if (!AccountUtil.isUserLoggedIn()) {
                        String infoId = MySelfInfo.getInstance().getId();
                        if (infoId != null && infoId.length() < 10) {
                            AccountUtil.resetAccount(activity);
                        }
                    }
                    // Data is read at position - 1, so position 0 is the one row ahead of the
                    // data, and tapping it does nothing.
                    if (position == 0) {
                        return;
                    }

                    // With 5 data rows, positions 1 to 5 map to items 0 to 4; position 6 or more
                    // is a row after the data.
                    if (position > adapter.getCount()) {
                        if (loadState == 1) {
                            stopRefreshing(true);
                        }
                        return;
                    }
                    BaseDelegatedMod representable = adapter.getDatas().get(position - 1);
                    // Every forecast row logs the live.trailer.click event with no parameters
                    // before its own dispatch below.
                    if (representable instanceof ForecastInfo) {
                        AnalyticsEvents.trackEvent(getActivity(), "live.trailer.click", new HashMap<String, String>());
                    }
                    // The invoke type picks the target: 10000 a live room, 10001 and 85 a
                    // forecast, 10002 a replay, and anything else either a forecast in live status
                    // 1 or a generic jump.
                    switch (representable.getInvokeType()) {
                        case 10000:
                            LiveListInfo itemBean = (LiveListInfo) representable;
                            LiveRoom roomInfo = itemBean.getLiveRoom();
                            // Opens the room only when both anchor and room are present; otherwise
                            // the tap does nothing.
                            if (itemBean.getAnchorInfo() != null && roomInfo != null) {
                                LiveActivity.launchLiveWithInfo(activity
                                        , 0
                                        , false
                                        , itemBean.getAnchorInfo().getUserId() + ""
                                        , itemBean.getAnchorInfo().getNickname()
                                        , itemBean.getAnchorInfo().getUserImage()
                                        , itemBean.getLiveRoom().getRoomId()
                                        , itemBean.getLiveRoom().getWatchCount()
                                        , itemBean.getShortUrl()
                                        , itemBean.getTitle()
                                        , itemBean.getLiveId());
                            }
                            break;
                        case 10001:
                        case 85:
                            ForecastInfo itemForcast = (ForecastInfo) representable;
                            // The forecast's host gets a confirm dialog leading to
                            // PublishLiveActivity with the user's avatar and the forecast title
                            // and id; a host who is not logged in is sent to login instead.
                            if (itemForcast.getIsHost() == 1) {
                                if (AccountUtil.isUserLoggedIn()) {
                                    // Copied into final locals so the confirm listener can read
                                    // them after this method has returned.
                                    final String title = itemForcast.getTitle();
                                    final String foreId = itemForcast.getForeshowId() + "";
                                    final LiveDialog dialog = new LiveDialog(activity, R.layout.live_dialog_dark);
                                    Button cancle = (Button) dialog.findViewById(R.id.dialog_cancel);
                                    Button confirm = (Button) dialog.findViewById(R.id.dialog_confirm);
                                    TextView textView = (TextView) dialog.findViewById(R.id.dialog_message_info);
                                    textView.setText(activity.getResources().getString(R.string.live_forecast_start));
                                    dialog.setCanceledOnTouchOutside(false);
                                    cancle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                    confirm.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            PublishLiveActivity.start(activity, MySelfInfo.getInstance().getAvatar(), title, foreId);
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    LoginRouter.showLogin(getActivity());
                                }
                            } else {
                                // A viewer goes to LiveSkipActivity when live status is 1;
                                // otherwise to LiveWebActivity with the forecast's URL, start
                                // time, title and whether its reminder is on.
                                if (itemForcast.getLiveStatus() == 1) {
                                    LiveSkipActivity.start(getActivity(), "" + itemForcast.getForeshowId(), itemForcast.getLiveThumb());
                                } else {
                                    LiveWebActivity.start(getContext(), itemForcast.getUrl(), itemForcast.getBeginTime(), itemForcast.getTitle(), itemForcast.getIsHost() == 1, itemForcast.getForeshowId() + "", itemForcast.getIsOpenRemind() == 1);
                                }
                            }
                            break;
                        case 10002:
                            LiveForshow itemReview = (LiveForshow) representable;
                            // Builds a LiveReviewInfo from the replay row so the player gets its
                            // id, watch count, thumbnail, title, anchor and short URL.
                            LiveReviewInfo rev = new LiveReviewInfo();
                            rev.setForeshowId(itemReview.getForeshowId());
                            rev.setWatchCount(itemReview.getWatchCount());
                            rev.setLiveThumb(itemReview.getLiveThumb());
                            rev.setTitle(itemReview.getTitle());
                            rev.setAnchorInfo(itemReview.getAnchorInfo());
                            rev.setShortUrl(itemReview.getShortUrl());
                            LiveReViewPlayActivity.start(activity, rev);
                            break;
                        default:
                            // Any other invoke type: a forecast in live status 1 still opens
                            // LiveSkipActivity.
                            if (representable instanceof ForecastInfo && ((ForecastInfo) representable).getLiveStatus() == 1) {
                                ForecastInfo item = (ForecastInfo) representable;
                                LiveSkipActivity.start(getActivity(), "" + item.getForeshowId(), item.getLiveThumb());
                            } else {
                                try {
                                    // Looks up a static skip(Context, String) by reflection and
                                    // passes it the row's raw JSON. If the class or method is not
                                    // found, or the call throws, the stack trace is printed and
                                    // the tap does nothing more.
                                    Method method = Class.forName("com.veldania.souyue.utils.HomeSkipDelegate").getMethod("skip", Context.class, String.class);
                                    method.invoke(null, getContext(), representable.getmJson());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
            }
        });

        dataLoader = new LiveDataLoader(activity);
        // Loading shows until the first response turns the view to data, empty or no-network.
        loadingView.showLoading();
        loadingView.setLoadingStateListener(this);
        // Starts empty; the first rows come from the 1008 load that onResume sends.
        adapter = new LiveListAdapter(activity, new ArrayList<BaseDelegatedMod>());
        listView.setAdapter(adapter);
        // When a row view goes to the scrap heap, a TimerManager.TimerListener kept as the tag of
        // its forecast_title view is unregistered from the adapter, so the reused view does not
        // stay registered for the forecast it used to show.
        listView.getRefreshableView().setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (view != null) {
                    View v = view.findViewById(R.id.forecast_title);
                    if (v != null) {
                        Object obj = v.getTag();
                        if (obj != null && obj instanceof TimerManager.TimerListener) {
                            TimerManager.TimerListener listener = (TimerManager.TimerListener) obj;
                            adapter.unregisterTimer(listener);
                        }
                    }
                }
            }
        });

        // With no network the page shows the no-network state; the receiver is registered either
        // way, so reminder changes show once the list loads. onDestroy still has to cope with a
        // receiver that was never registered (no view was made).
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            loadingView.showNoNetwork();
        }
        // Registered through LocalBroadcastManager, so only ACTION_CHANGE_STATE broadcasts sent
        // inside this app process reach changeStateReceiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(changeStateReceiver, new IntentFilter("ACTION_CHANGE_STATE"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes pause and resume on to the adapter; the null check covers a pause before
        // onViewCreated has built it.
        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onResume();
        }
        // Every resume reloads from the start, including the first one after onViewCreated, which
        // is what fills the empty adapter.
        loadList(1008);
    }

    /**
     * Sends one request of the given type; with no network it returns before touching canRefresh,
     * so the gate keeps its old value.
     */
    private void loadList(int reqType) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        canRefresh = false;
        switch (reqType) {
            case 1008:
            case 1009:
                LiveListRequest requestRefresh = new LiveListRequest(rankListType, reqType, this);
                // Null sort info asks for the list from the start.
                requestRefresh.setSortInfo(null);
                RequestManager.getInstance().sendRequest(activity, requestRefresh);
                break;
            case 10010:
                LiveListRequest request = new LiveListRequest(rankListType, reqType, this);
                // Paging goes on from the last row's sort info: rows [forecast F, live A, live B]
                // send B's. An empty list, or a last row that is neither LiveListInfo nor
                // LiveForshow, sends null.
                List<BaseDelegatedMod> listDataBeans = adapter.getDatas();
                LiveSortInfo sortInfo = null;
                if (listDataBeans != null && listDataBeans.size() > 0) {
                    BaseDelegatedMod bean = listDataBeans.get(listDataBeans.size() - 1);
                    if (bean instanceof LiveListInfo) {
                        LiveListInfo dataBean = (LiveListInfo) bean;
                        sortInfo = dataBean.getSortInfo();
                    } else if (bean instanceof LiveForshow) {
                        LiveForshow dataBean = (LiveForshow) bean;
                        sortInfo = dataBean.getSortInfo();
                    }
                }
                request.setSortInfo(sortInfo);
                RequestManager.getInstance().sendRequest(activity, request);
                break;
            default:
                break;
        }
    }

    private static long lastClickTime;

    /**
     * Returns true for a call under 2000 ms after the last accepted one without moving that mark.
     * So if a tap is accepted at 10000 ms, 11500 gives true, and 12100 gives false and becomes the
     * new mark.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // One past the last visible row: first row 3 with 4 rows visible gives 7.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    public final void stopRefreshing(boolean isSucceed) {
        listView.hideHeader();
    }

    /**
     * Inserts the forecasts ahead of the live items in the response's own list and hands it to the
     * adapter: live [L1, L2] and forecasts [F1] give [F1, L1, L2]. A null live list becomes a new
     * list, so forecasts alone still show.
     */
    private  void  mergeList(List list,List foreshowList) {
        if (list == null) {
            list = new ArrayList();
        }
        if (foreshowList != null) {
            list.addAll(0, foreshowList);
        }
        adapter.setData(list);
    }

    /**
     * Finds the forecast whose id matches the broadcast and sets its reminder flag. The id comes
     * as a string extra and is compared as an int with getForeshowId; only the first match is
     * changed and redrawn.
     */
    BroadcastReceiver changeStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<BaseDelegatedMod> list = adapter.getDatas();
            String foreshowId = intent.getStringExtra("id");
            int state = intent.getIntExtra("state", -1);
            // A missing state extra reads as -1, so it and an empty or missing id end here with no
            // change.
            if (state == -1 || TextUtils.isEmpty(foreshowId)) {
                return;
            }
            for (Object obj : list) {
                if (obj instanceof ForecastInfo) {
                    ForecastInfo forecastInfo = (ForecastInfo) obj;
                    if (forecastInfo.getForeshowId() == Integer.parseInt(foreshowId)) {
                        forecastInfo.setIsOpenRemind(state);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    };

    @Override
    public final void refresh() {
        // LiveListShowFragment calls this when a page is selected; it does nothing while a load is
        // in flight.
        if (canRefresh) {
            loadList(1008);
        }
    }

    @Override
    public final void onRequestSuccess(LiveResponse requst) {

        // Type 1008 with the network gone ends the pull, shows no-network and reopens the gate;
        // with the network up it falls through into the shared 1009 and 10010 path.
        switch (requst.getRequestId()) {
            case 1008:
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    listView.onRefreshComplete();
                    loadingView.showNoNetwork();
                    canRefresh = true;
                    break;
                }
            case 1009:
            case 10010:
                BaseLiveListData baseLiveListData = (BaseLiveListData) requst.getData();
                int reqType = requst.getRequestId();
                List list = baseLiveListData.getLiveList();
                List foreshowList = baseLiveListData.getForeshowList();
                hasMore = requst.getData().isHasMore();
                // A labelled block: break updateState skips the loading-state update and the gate
                // reset but still runs loadComplete and the redraw below it.
                updateState:
                {
                    switch (reqType) {
                        case 1008:
                            if (!NetworkUtils.isNetworkAvailable(activity)) {
                                loadingView.showNoNetwork();
                                listView.onRefreshComplete();
                                break updateState;
                            }
                            // A reload replaces all rows, and an empty result shows the empty
                            // state.
                            mergeList(list, foreshowList);
                            List<BaseDelegatedMod> datas = adapter.getDatas();
                            if (datas != null && datas.size() != 0) {
                                loadingView.hideLoading();
                                break;
                            }
                            loadingView.showEmpty();
                            break;
                        case 1009:
                            // 1009 also replaces all rows but leaves the loading state to the
                            // check below.
                            mergeList(list, foreshowList);
                            break;
                        case 10010:
                            // A page with no rows leaves the current data as it is.
                            if (list != null && list.size() > 0) {
                                adapter.appendData(list);
                            }
                            break;
                        default:
                            break;
                    }
                    // Runs for every type that gets here, so the view ends up showing either empty
                    // or data.
                    if (adapter.getCount() == 0) {
                        loadingView.showEmpty();
                    } else {
                        loadingView.hideLoading();
                    }
                    canRefresh = true;
                }
                listView.loadComplete();
                // No break follows, so control falls into default, which shows empty again if the
                // adapter has no rows.
                adapter.notifyDataSetChanged();
            default:
                // Reached by fall-through and by any request id not listed above.
                if (adapter.getCount() == 0) {
                    loadingView.showEmpty();
                }
                break;
        }
    }

    @Override
    public final void onRequestFailed(LiveResponse requst) {
        // Reopened first, so after any failure the next pull or page can start.
        canRefresh = true;
        switch (requst.getRequestId()) {
            case 1008:
                // With the network gone, a reload failure shows no-network; otherwise it falls
                // through into default.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    loadingView.showNoNetwork();
                    listView.onRefreshComplete();
                    break;
                }
            default:
                listView.onRefreshComplete();
                // Existing rows stay visible after a failure; no-network shows only when the list
                // is empty.
                if (adapter.getCount() == 0) {
                    loadingView.showNoNetwork();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception here is swallowed, because the receiver is only registered once the
            // view was created.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(changeStateReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        adapter.release();
    }

}
