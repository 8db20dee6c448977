package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a row title led by its title icon (a short tag such as "HOT"), drawn in the tag colour.
 */
public final class TitleHelper {

    private TitleHelper() {
    }

    public static CharSequence buildTitle(Context context, String titleIcon, String title) {
        if (titleIcon == null || titleIcon.length() == 0) {
            return title;
        }
        SpannableString text = new SpannableString(titleIcon + " " + title);
        text.setSpan(new ForegroundColorSpan(Color.rgb(0xD3, 0x3A, 0x3A)), 0, titleIcon.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
