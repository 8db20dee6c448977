package com.veldania.souyue.im.render;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.veldania.souyue.R;
import com.veldania.souyue.module.ChatMsgEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text and image helpers for the chat rows.
 */
final class MsgUtils {

    private static DisplayImageOptions imageOptions;

    private MsgUtils() {
    }

    /** The message text with its web and mail addresses as links. */
    static CharSequence formatText(Context context, ChatMsgEntity msg) {
        SpannableString text = new SpannableString(msg.getText() == null ? "" : msg.getText());
        Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        return text;
    }

    /** A box message carries JSON; the row shows its "content" (or the raw text if it is not JSON). */
    static String getBoxMessageText(Context context, ChatMsgEntity msg) {
        try {
            return new JSONObject(msg.getText()).optString("content", msg.getText());
        } catch (JSONException e) {
            return msg.getText();
        }
    }

    static DisplayImageOptions getImageOptions() {
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo)
                    .showImageOnFail(R.drawable.logo).cacheInMemory(true).cacheOnDisk(true).build();
        }
        return imageOptions;
    }
}
