package com.veldania.souyue.bases;

import android.view.View;

import com.veldania.souyue.R;

import network.RequestListener;

/**
 * Base of the app's screens closed by a right swipe: the live module's swipe base plus
 * request results ({@link RequestListener}), the title bar and its back button.
 */
public abstract class RightSwipeActivity extends com.veldania.souyue.live.base.RightSwipeActivity implements RequestListener {

    protected View titleBar;

    /** The title bar's back button. */
    public void onBackPressClick(View v) {
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
