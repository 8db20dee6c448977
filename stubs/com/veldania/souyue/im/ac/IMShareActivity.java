/*
 * Stand-in for the app's IM share screen: the friend list and the chat server it sends to are not
 * part of this project and are not rebuilt. It keeps the openers its callers use and shows the
 * card's title; nothing is sent.
 */
package com.veldania.souyue.im.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.live.bean.LiveReviewShareInfo;
import com.veldania.souyue.live.bean.LiveShareInfo;

/**
 * Shares a card (a live or a replay) to a chat friend: gets the card ("news", JSON) and the message
 * it carries ("live" or "review", JSON, as chat messages hold it) and shows the card's title.
 */
public class IMShareActivity extends Activity {

    public static void startWithReview(Activity activity, ImShareNews news, LiveReviewShareInfo info) {
        start(activity, news, "review", info);
    }

    public static void startWithLive(Activity activity, ImShareNews news, LiveShareInfo info) {
        start(activity, news, "live", info);
    }

    private static void start(Activity activity, ImShareNews news, String kind, Object info) {
        Gson gson = new Gson();
        activity.startActivity(new Intent(activity, IMShareActivity.class)
                .putExtra("news", gson.toJson(news)).putExtra(kind, gson.toJson(info)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(new Gson().fromJson(getIntent().getStringExtra("news"), ImShareNews.class).getTitle());
        setContentView(title);
    }
}
