/*
 * Keeps the two live-list pages and the pager adapter that shows them. init must run before
 * getPagerAdapter, since the pages and adapter are created there; until then the adapter is null.
 * setActive gates refresh, so a screen can ignore refresh requests while inactive, and refresh
 * reaches only pages attached to the activity.
 */
package core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldania.souyue.live.activity.PublishLiveActivity;
import com.veldania.souyue.live.fragment.LiveListFragment;
import com.veldania.souyue.live.model.MySelfInfo;

import listener.LiveListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the live list: page 0 lists lives now (rank list type 0), page 1 replays (type 1).
 * refresh() reloads the shown pages while the controller is active; startLive() opens the
 * publish screen.
 */
public class LiveListController {

    private final FragmentActivity activity;
    /**
     * Filled once in init; the adapter serves these same instances, so refresh reaches the
     * fragments the pager shows.
     */
    private final List<LiveListFragment> pages = new ArrayList<LiveListFragment>();
    private FragmentPagerAdapter pagerAdapter;
    private LiveListListener listener;
    /**
     * Starts true, so refresh works before any setActive call.
     */
    private boolean active = true;

    public LiveListController(FragmentActivity activity) {
        this.activity = activity;
    }

    public void init() {
        pages.add(LiveListFragment.newInstance(0));
        pages.add(LiveListFragment.newInstance(1));
        pagerAdapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        };
    }

    public FragmentPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public void setListener(LiveListListener listener) {
        this.listener = listener;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void refresh() {
        if (!active) {
            return;
        }
        for (LiveListFragment page : pages) {
            // Only pages attached to the activity are reloaded; a page the pager has not attached
            // yet is left as it is.
            if (page.isAdded()) {
                page.refresh();
            }
        }
    }

    public void startLive() {
        PublishLiveActivity.start(activity, MySelfInfo.getInstance().getAvatar(), "", "");
    }
}
