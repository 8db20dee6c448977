/*
 * Keeps the host activity from onAttach so subclasses can use it later.
 */
package com.veldania.souyue.live.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * 直播相关的 Fragment 基类.
 */
public class BaseFragment extends Fragment {
    public Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
    }
}
