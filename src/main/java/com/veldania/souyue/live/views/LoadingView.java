package com.veldania.souyue.live.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.live.R;

/**
 * Drives the page-state overlay (layout live_loading, id ll_data_loading) laid over a list:
 * loading, empty or no network, or hidden once there are rows. A tap on the empty or
 * no-network state asks the listener to load again.
 */
public class LoadingView implements View.OnClickListener {

    public interface LoadingStateListener {
        void refresh();
    }

    private final View root;
    private final View progress;
    private final TextView text;
    private LoadingStateListener listener;

    public LoadingView(Context context, View root) {
        this.root = root;
        progress = root.findViewById(R.id.loading_progress);
        text = (TextView) root.findViewById(R.id.loading_text);
        root.setOnClickListener(this);
    }

    public void setLoadingStateListener(LoadingStateListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        show(true, R.string.live_list_loading);
    }

    public void showEmpty() {
        show(false, R.string.live_list_empty);
    }

    public void showNoNetwork() {
        show(false, R.string.live_no_network_retry);
    }

    public void hideLoading() {
        root.setVisibility(View.GONE);
    }

    private void show(boolean loading, int textResId) {
        root.setVisibility(View.VISIBLE);
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        text.setText(textResId);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && progress.getVisibility() != View.VISIBLE) {
            listener.refresh();
        }
    }
}
