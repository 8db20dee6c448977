package com.veldania.souyue.live.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.veldania.souyue.live.R;

/**
 * A vertical container around one scrolling view. Dragging down at its top and letting go past
 * the threshold asks the listener to refresh; in Mode.BOTH dragging up at its end asks a
 * PullRefreshCallback to load more. The header and footer rows belong to the subclass.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** A refresh listener that is also told of pulls up at the end (Mode.BOTH). */
    public interface PullRefreshCallback<V extends View> extends OnRefreshListener<V> {
        void onLoadMore(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> refreshListener;
    private float downY;
    /** Direction of the pull being tracked: 1 down, -1 up, 0 none. */
    private int pull;
    private boolean refreshing;
    private boolean loadingMore;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Shows the header at the given height (0 hides it) with the given text. */
    protected abstract void showHeader(int height, int textResId);

    protected abstract void showFooterLoading(boolean loading);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        hideHeader();
    }

    /** Ends the load in progress, whether it came from a pull down or a pull up. */
    public final void loadComplete() {
        loadingMore = false;
        showFooterLoading(false);
        onRefreshComplete();
    }

    public final void hideHeader() {
        showHeader(0, R.string.live_pull_to_refresh);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0 && refreshListener != null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !refreshing && isReadyForPullStart()) {
                pull = 1;
            } else if (dy < -touchSlop && mode == Mode.BOTH && !loadingMore && isReadyForPullEnd()) {
                pull = -1;
            }
        }
        return pull != 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pull == 0) {
            return super.onTouchEvent(ev);
        }
        int distance = (int) (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pull == 1) {
                    showHeader(Math.max(distance, 0),
                            distance >= threshold ? R.string.live_release_to_refresh : R.string.live_pull_to_refresh);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull == 1 && distance >= threshold) {
                    refreshing = true;
                    showHeader(threshold, R.string.live_refreshing);
                    refreshListener.onRefresh(this);
                } else if (pull == 1) {
                    hideHeader();
                } else if (distance <= -touchSlop && refreshListener instanceof PullRefreshCallback) {
                    loadingMore = true;
                    showFooterLoading(true);
                    ((PullRefreshCallback<T>) refreshListener).onLoadMore(this);
                }
                pull = 0;
                break;
            default:
                break;
        }
        return true;
    }
}
