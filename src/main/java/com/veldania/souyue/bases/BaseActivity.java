package com.veldania.souyue.bases;

import android.view.View;

import com.veldania.souyue.R;
import com.veldania.souyue.ydypt.utils.ViewStyleUtils;

import network.RequestListener;
import network.RequestManager;

/**
 * Base of the app's screens: the live module's base (exit on logout) plus request results
 * ({@link RequestListener}), title styling and the title bar's back button.
 */
public class BaseActivity extends com.veldania.souyue.live.base.BaseActivity implements RequestListener {

    protected RequestManager netManager = RequestManager.getInstance();

    public void styleTitleBar(int viewId) {
        ViewStyleUtils.applyTitleBarStyle(findViewById(viewId));
    }

    public void styleTitleText(int viewId) {
        ViewStyleUtils.applyTitleTextStyle(findViewById(viewId));
    }

    /** The title bar's back button. */
    public void onBackPressClick(View v) {
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
