/*
 * A TextView that takes its own clicks from the constructor on, so callers only set a listener.
 * show() and hide() only switch between VISIBLE and GONE.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A status line over the content (loading, or failed): tapping it asks the OnRefreshListener
 * to try again.
 */
public class StatusView extends TextView implements View.OnClickListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Null until set; a tap before then does nothing.
     */
    private OnRefreshListener refreshListener;

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
}
