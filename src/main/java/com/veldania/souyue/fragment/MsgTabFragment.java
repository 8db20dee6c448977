package com.veldania.souyue.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.souyue.R;

/**
 * The messages tab: shows the unread count (at first the saved one) and reports each new count
 * (the bubble number) to its host when the host listens.
 */
public class MsgTabFragment extends Fragment {

	public interface OnBubbleNumChangeListener {
		void onBubbleNumChanged(int bubbleNum);
	}

	private OnBubbleNumChangeListener listener;
	private TextView countView;
	private int bubbleNum;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		bubbleNum = context.getSharedPreferences("BUBBLESP", Context.MODE_PRIVATE).getInt("bubblenum", 0);
		if (context instanceof OnBubbleNumChangeListener) {
			listener = (OnBubbleNumChangeListener) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		countView = new TextView(getActivity());
		countView.setPadding(40, 40, 40, 40);
		showCount();
		return countView;
	}

	/** Called as unread messages arrive or are read. */
	public void setBubbleNum(int bubbleNum) {
		this.bubbleNum = bubbleNum;
		showCount();
		if (listener != null) {
			listener.onBubbleNumChanged(bubbleNum);
		}
	}

	private void showCount() {
		if (countView != null) {
			countView.setText(getString(R.string.msg_unread_count, bubbleNum));
		}
	}
}
