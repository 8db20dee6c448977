/*
 * Wraps a ListView for the pull-to-refresh base: the list's first row is a header whose text row
 * has zero height until showHeader grows it. isReadyForPullStart and isReadyForPullEnd check
 * whether the list sits at its top or bottom edge. showFooterLoading switches a CFootView row that
 * exists only once setMode(Mode.BOTH) has been called.
 */
package com.veldania.souyue.live.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh around a ListView. The refresh header is the list's first row, so item
 * positions start at 1; in Mode.BOTH a CFootView row after the items shows the load-more state.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private LinearLayout header;
    private TextView headerText;
    private CFootView footer;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView list = new ListView(context);
        header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        // The text row starts at zero height, so the header takes no space until showHeader sets a
        // height.
        header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The header is added here, before any setAdapter call, because some older Android
        // versions accept header rows only before an adapter is set; with isSelectable false it
        // never reacts as an item.
        list.addHeaderView(header, null, false);
        return list;
    }

    @Override
    public void setMode(Mode mode) {
        super.setMode(mode);
        // The null check means repeated setMode(BOTH) calls add only one footer, and switching to
        // another mode later leaves the footer in the list.
        if (mode == Mode.BOTH && footer == null) {
            footer = new CFootView(getContext());
            footer.reset();
            getRefreshableView().addFooterView(footer, null, false);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        View first = list.getChildAt(0);
        // An empty list counts as at the top. Otherwise the header row must be visible and not
        // scrolled: with paddingTop 0, a first child at top -5 gives false.
        return first == null || list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        View last = list.getChildAt(list.getChildCount() - 1);
        // An empty list can never pull from the end. getCount includes the header and footer rows,
        // so the footer itself must be the last visible row, with its bottom inside the padded
        // height.
        return last != null && list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    protected void showHeader(int height, int textResId) {
        headerText.setText(textResId);
        // The height is in pixels and goes on the text row's own params; requestLayout is needed
        // because changing the params alone does not measure the row again.
        headerText.getLayoutParams().height = height;
        headerText.requestLayout();
    }

    @Override
    protected void showFooterLoading(boolean loading) {
        // Without Mode.BOTH no footer was created, so the call is ignored.
        if (footer == null) {
            return;
        }
        if (loading) {
            footer.showLoading();
        } else {
            footer.reset();
        }
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}
