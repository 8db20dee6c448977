/*
 * One TextView per title goes into a horizontal LinearLayout, the scroll view's only child. The
 * chosen index lives in one field and is mirrored into each tab's selected state, which the color
 * state list uses to mark the chosen tab. A tap compares against the index from before the tap,
 * then selects.
 */
package com.veldania.souyue.ui.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.R;

import java.util.List;

/**
 * A scrolling row of tabs. Tapping a tab selects it; tapping the selected tab again tells the
 * OnTabReselectedListener.
 */
public class TabPageIndicator extends HorizontalScrollView {

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * HorizontalScrollView holds a single child, so all tabs go into this layout.
     */
    private final LinearLayout tabs;
    private OnTabReselectedListener reselectedListener;
    /**
     * Starts at 0, and every setTabs call resets it to 0.
     */
    private int selected;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectedListener = listener;
    }

    public void setTabs(List<String> titles) {
        // Old tabs are dropped, so calling setTabs again replaces the row rather than appending to
        // it.
        tabs.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(R.color.detail_choice_text));
            // Plain pixels, so the spacing does not scale with screen density.
            tab.setPadding(24, 12, 24, 12);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check must come before setCurrentItem; after it, index always equals
                    // selected and every tap would count as a reselect.
                    if (index == selected && reselectedListener != null) {
                        reselectedListener.onTabReselected(index);
                    }
                    setCurrentItem(index);
                }
            });
            tabs.addView(tab);
        }
        // With an empty list, selected is still 0 and no tab is marked.
        setCurrentItem(0);
    }

    /**
     * No range check: a position past the last tab is stored but leaves every tab unselected.
     */
    public void setCurrentItem(int position) {
        selected = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
    }
}
