/*
 * Base row of a module list: it holds the row's context, types and ListManager together with that
 * manager's adapter, and marks the inflated root view with the row object. The playback methods do
 * nothing by default and report position 0 and not playing, so only rows that override them take
 * part in video control.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.veldania.souyue.R;

/**
 * One row of a module list. A subclass inflates {@code rootView} and then calls
 * {@link #createView()}; the playback hooks let the list manager control video rows.
 */
public abstract class BaseListItem implements View.OnClickListener {

    protected final Context context;
    protected final int itemType;
    protected final int bottomType;
    protected final ListManager listManager;
    protected final ListAdapter listAdapter;
    protected View rootView;
    protected TextView titleView;

    public BaseListItem(Context context, int itemType, int bottomType, ListManager listManager) {
        this.context = context;
        this.itemType = itemType;
        this.bottomType = bottomType;
        this.listManager = listManager;
        // The adapter is read once, here, so listManager must already be able to supply it.
        this.listAdapter = listManager.getAdapter();
    }

    /**
     * rootView must be set before this call, or findViewById fails on null. Tagging the root with
     * this row lets code that holds the view get back to its row.
     */
    public View createView() {
        titleView = rootView.findViewById(R.id.title);
        rootView.setTag(this);
        return rootView;
    }

    public void bindData(int position) {
    }

    public void stopPlay() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public int getCurrentPosition() {
        return 0;
    }

    public boolean isPlaying() {
        return false;
    }

    @Override
    public void onClick(View view) {
    }
}
