/*
 * Runs a single Robolectric test on its own: main hands the class to JUnitCore, prints each
 * failure's trace and exits with 0 on success and 1 otherwise. The test opens LiveListActivity,
 * waits for each ViewPager page to finish loading and prints one line per visible list row. The
 * h800dp qualifier makes the screen taller than Robolectric's default, so more rows are laid out
 * and printed.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveListActivity;
import com.veldania.souyue.live.views.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * The start (see README): runs the stand-in server, opens the launcher under Robolectric and
 * prints the rows each of its tabs shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class LiveListStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LiveListStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void open() throws Exception {
        System.out.println("stand-in server at " + BackendServer.startLocal());
        LiveListActivity activity = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        // Labels are indexed by page, so there must be one for each page the adapter reports.
        String[] tabs = {activity.getString(R.string.live_list_new_tab), activity.getString(R.string.live_list_review_tab)};
        for (int page = 0; page < pages.getCount(); page++) {
            View view = pages.getItem(page).getView();
            // Waits up to 400 × 25 ms, about ten seconds, while the loading view shows, idling the
            // main looper so posted results can fill the list.
            for (int i = 0; i < 400 && view.findViewById(R.id.ll_data_loading).getVisibility() == View.VISIBLE; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== " + tabs[page]);
            ListView list = ((PullToRefreshListView) view.findViewById(R.id.live_listview)).getRefreshableView();
            for (int i = 0; i < list.getChildCount(); i++) {
                // Child i of the ListView is adapter position first-visible + i; the first and the
                // last positions are left out of the printout.
                int position = list.getFirstVisiblePosition() + i;
                if (position > 0 && position < list.getCount() - 1) {
                    System.out.println("  " + texts(list.getChildAt(i)));
                }
            }
        }
    }

    /**
     * Flattens a view's text depth-first: a TextView gives its text, a group joins its children's
     * non-empty texts with " | ", and any other view gives "". For example, children "A", "" and
     * "B" give "A | B".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            line.append(line.length() > 0 && !text.isEmpty() ? " | " : "").append(text);
        }
        return line.toString();
    }
}
