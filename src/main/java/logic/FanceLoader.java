/*
 * An adapter that both loads and shows a paged list of user rows for a fragment. loadData sends a
 * FansListReq through the live module's RequestManager, and the answer comes back on the main
 * thread in onRequestSuccess or onRequestFailed. Both paths end in loadDone. The users list is the
 * shared state: getView reads it to bind rows, and getLastId reads it to find the next page's
 * cursor.
 */
package logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.fragment.LiveFanceFragment;
import com.veldania.souyue.live.model.LiveAnchorInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveResponse;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.req.FansListReq;
import com.veldania.souyue.live.net.resp.FansListResp;
import com.veldania.souyue.live.utils.DrawableUtil;

import fw.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the current user's fans or follows: request 10011 loads the first page, 10012 the
 * page after getLastId(). When a load ends the fragment is told (and shows its empty state if
 * there are no rows).
 */
public class FanceLoader extends BaseAdapter implements ResponseListener {

    private final Context context;
    private final LiveFanceFragment fragment;
    private final List<LiveAnchorInfo> users = new ArrayList<LiveAnchorInfo>();

    public FanceLoader(Context context, LiveFanceFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public ListAdapter getAdapter() {
        return this;
    }

    /**
     * Shows the loading state only while there are no rows, so paging a filled list keeps its rows
     * on screen; reqId travels to the response and decides later whether rows are replaced or
     * appended.
     */
    public void loadData(int reqId, String lastId, int relationType) {
        if (users.isEmpty()) {
            fragment.showLoading();
        }
        FansListReq req = new FansListReq(reqId, this);
        req.setParams(MySelfInfo.getInstance().getId(), relationType, lastId);
        RequestManager.getInstance().sendRequest(context, req);
    }

    /**
     * With rows ending in a user whose id is "57", the next page is asked for after "57"; with no
     * rows the cursor is "0".
     */
    public String getLastId() {
        return users.isEmpty() ? "0" : users.get(users.size() - 1).getUserId();
    }

    @Override
    public void onRequestSuccess(LiveResponse response) {
        // Only the first-page id clears the rows, so a refresh replaces the list; every other
        // request id appends its rows to the end.
        if (response.getRequestId() == 10011) {
            users.clear();
        }
        users.addAll(((FansListResp) response.getData()).getUserList());
        notifyDataSetChanged();
        loadDone(response.getRequestId());
    }

    @Override
    public void onRequestFailed(LiveResponse response) {
        loadDone(response.getRequestId());
    }

    /** Sets the fragment's list state back when a load ends, and shows its empty state with no rows. */
    private void loadDone(int requestId) {
        if (requestId == 10011) {
            fragment.onRefreshComplete();
        } else {
            fragment.resetList();
        }
        if (users.isEmpty()) {
            fragment.showEmptyView();
        }
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one, and inflates a new row only otherwise.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.live_list_item, parent, false);
        LiveAnchorInfo user = users.get(position);
        ((TextView) view.findViewById(R.id.live_title)).setText(user.getNickname());
        ((TextView) view.findViewById(R.id.live_info)).setText(
                context.getString(R.string.live_fans_info, user.getFansCount(), user.getFollowCount()));
        ((ZSImageView) view.findViewById(R.id.live_image)).displayImage(user.getUserImage(),
                DrawableUtil.getDrawable(context, R.drawable.live_default_head_big));
        return view;
    }
}
