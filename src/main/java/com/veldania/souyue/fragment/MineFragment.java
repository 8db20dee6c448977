/*
 * Shows one padded text view with the current user's name, read from the user manager each time
 * the view is created.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

/**
 * The "mine" page: who is logged in.
 */
public class MineFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		view.setPadding(40, 40, 40, 40);
		User user = UserManager.getInstance().getUser();
		// Only a non-null user whose type is "1" gets a name shown. A null user or any other type
		// gets the not-logged-in text.
		if (user != null && "1".equals(user.userType())) {
			view.setText(user.userName());
		} else {
			view.setText(R.string.mine_not_logged_in);
		}
		return view;
	}
}
