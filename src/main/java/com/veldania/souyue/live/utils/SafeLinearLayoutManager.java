/*
 * LinearLayoutManager for RecyclerView that catches IndexOutOfBoundsException during child layout
 * and logs it, so the exception does not reach the caller.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public final class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, int orientation,
                                   boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Constructor used when the manager is declared in XML; orientation and related settings come
     * from the attributes.
     */
    public SafeLinearLayoutManager(Context context, AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // The exception ends that layout pass early and is only logged; exceptions of any other
        // type still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            SxbLog.e("probe", "meet a IOOBE in RecyclerView");
        }
    }
}
