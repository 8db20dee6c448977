/*
 * Hosts the live list tabs: a ViewPager whose pages and adapter come from LiveListController, and
 * a RadioGroup of tabs kept in step with it. Selecting a page checks the matching tab and
 * refreshes that page when it is a LiveListFragment, and checking a tab moves the pager. The
 * controller is made in onViewCreated, so the click and page handlers depend on that having run.
 * The want button starts a live broadcast through the controller for a logged-in user, or opens
 * login for result with request code 10011.
 */
package com.veldania.souyue.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.veldania.souyue.live.AccountUtil;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.BaseFragment;
import com.veldania.souyue.live.utils.TitleBarStyler;

import core.LiveListController;
import logic.LoginRouter;

import listener.LiveListListener;

public class LiveListShowFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, LiveListListener {
    public LiveListShowFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.activity_livelist, null);
        goBackView = view.findViewById(R.id.goBack);
        goBackView.setVisibility(View.GONE);
        wantView = view.findViewById(R.id.live_want);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabGroup = (RadioGroup) view.findViewById(R.id.live_group);
        goBackView.setOnClickListener(this);
        wantView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        tabGroup.setOnCheckedChangeListener(this);
        TitleBarStyler.applyHeaderStyle(activity,view.findViewById(R.id.self_create_titlebar));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs before the controller's pager adapter is read.
        tabsController = new LiveListController(getActivity());
        tabsController.init();
        viewPager.setAdapter(tabsController.getPagerAdapter());
        tabsController.setListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != tabsController) {
            // The null check covers a pause before onViewCreated has made the controller.
            tabsController.setActive(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == wantView.getId()) {
            if (AccountUtil.isUserLoggedIn()) {
                tabsController.startLive();
            } else {
                LoginRouter.showLoginForResult(getActivity(), 10011);
            }
        } else if (view.getId() == R.id.goBack) {
            getActivity().finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Fragment fragment = null;
        // Position 0 maps to the new tab and pager item 0; any other position maps to the review
        // tab and item 1.
        if (position == 0) {
            tabGroup.check(R.id.live_new_tab);
            fragment = tabsController.getPagerAdapter().getItem(0);
        } else {
            tabGroup.check(R.id.live_review_tab);
            fragment = tabsController.getPagerAdapter().getItem(1);
        }
        // refresh reloads only when that page has no load in flight.
        if (fragment instanceof LiveListFragment) {
            ((LiveListFragment) fragment).refresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Reads the checked id from the group instead of the i argument.
        int checkedId = radioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.live_new_tab) {
            viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.live_review_tab) {
            viewPager.setCurrentItem(2);
        }
    }

    private LiveListController tabsController;
    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private View goBackView;
    private View wantView;

}
