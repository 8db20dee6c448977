package com.veldania.souyue.live.views.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.veldania.souyue.live.R;

/**
 * Footer row of a list that pages on: idle it invites a pull up, while a page loads it says so.
 */
public class CFootView extends TextView {

    public CFootView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    public void reset() {
        setText(R.string.live_pull_up_more);
    }

    public void showLoading() {
        setText(R.string.live_loading_more);
    }
}
