package com.veldania.souyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The tag laid over a row's image (its title icon, such as "HOT"); hidden when the row has none.
 */
public class HotConfigView extends TextView {

    public HotConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleIcon(String titleIcon) {
        setText(titleIcon);
        setVisibility(titleIcon == null || titleIcon.length() == 0 ? GONE : VISIBLE);
    }
}
