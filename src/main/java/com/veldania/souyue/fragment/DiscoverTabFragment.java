/*
 * Shows the discover tab as one padded text view with the discover title, built in code rather
 * than inflated from a layout.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.souyue.R;

/**
 * The discover tab's page.
 */
public class DiscoverTabFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater and container go unused because the page is a single view made here.
		TextView view = new TextView(getActivity());
		view.setPadding(40, 40, 40, 40);
		view.setText(R.string.discover_title);
		return view;
	}
}
