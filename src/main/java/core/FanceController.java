/*
 * Builds the two-page pager adapter for the fans and follows lists on the activity's support
 * fragment manager, and offers a shortcut to the live publish screen. The adapter is created once,
 * in the constructor; callers fetch it with getAdapter and attach it to their pager.
 */
package core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldania.souyue.live.activity.PublishLiveActivity;
import com.veldania.souyue.live.fragment.LiveFanceFragment;
import com.veldania.souyue.live.model.MySelfInfo;

/**
 * Pager of the fans and follows lists: page 0 lists the fans (relation type 0), page 1 the users
 * followed (1). startLive() opens the publish screen.
 */
public class FanceController {

    private final FragmentActivity activity;
    private final FragmentPagerAdapter adapter;

    public FanceController(FragmentActivity activity) {
        this.activity = activity;
        adapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A new page per call: FragmentPagerAdapter asks for an item only when its
                // fragment manager holds none for that position, and the position, 0 or 1, doubles
                // as the list type.
                return LiveFanceFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void startLive() {
        // Opens publishing with the current user's avatar and two empty strings.
        PublishLiveActivity.start(activity, MySelfInfo.getInstance().getAvatar(), "", "");
    }
}
