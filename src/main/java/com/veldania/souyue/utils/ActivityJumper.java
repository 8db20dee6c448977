package com.veldania.souyue.utils;

import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.circle.activity.DetailActivity;
import com.veldania.souyue.module.SearchResultItem;

/**
 * Opens the app's screens with the extras each one reads.
 */
public final class ActivityJumper {

    /** The in-app web page; {@code pageType} is its "page_type" extra, e.g. "interactWeb". */
    public static void openWebPage(Context context, String url, String pageType) {
        Intent intent = new Intent(context, WebSrcViewActivity.class);
        intent.putExtra("source_url", url);
        intent.putExtra("page_type", pageType);
        context.startActivity(intent);
    }

    /** The in-app web page at {@code curUrl} read relative to {@code lastUrl}, from the app context (a new task). */
    public static void openH5Page(String lastUrl, String curUrl) {
        Context context = MainApplication.getAppContext();
        Intent intent = new Intent(context, WebSrcViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("source_url", java.net.URI.create(lastUrl).resolve(curUrl).toString());
        context.startActivity(intent);
    }

    public static void openLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /** The recharge payment page for {@code amount} yuan, offering the enabled pay modes. */
    public static void jumpToPayment(Context context, String amount, boolean aliEnabled, boolean wxEnabled) {
        Intent intent = new Intent().setClassName(context, "com.veldania.souyue.ydypt.activity.CheckPayActivity");
        intent.putExtra("PayMoney", amount);
        intent.putExtra("isAli", aliEnabled);
        intent.putExtra("isWx", wxEnabled);
        context.startActivity(intent);
    }

    /** The module host page showing the fragment of the given type (0 module, 1 mine, 2 discover, 3 messages). */
    public static void jump(Context context, int type) {
        context.startActivity(new Intent().setClassName(context, "com.veldania.souyue.ydypt.activity.MixedModuleActivity")
                .putExtra("Type", type));
    }

    /** The page of the interest circle with this id. */
    public static void openInterest(Context context, long interestId) {
        context.startActivity(new Intent(context, SRPActivity.class).putExtra("interest_id", interestId));
    }

    /** A search result: a blog opens its post page, a news item its URL in the in-app web page. */
    public static void openSearchResult(Context context, SearchResultItem item) {
        Intent intent;
        if (item.getBlog_id() != null) {
            intent = new Intent(context, DetailActivity.class);
            intent.putExtra("postId", item.getBlog_id().longValue());
            intent.putExtra("circleId", (long) item.getInterest_id());
        } else {
            intent = new Intent(context, WebSrcViewActivity.class);
            intent.putExtra("source_url", item.url());
            intent.putExtra("page_keyword", item.keyword());
        }
        context.startActivity(intent);
    }
}
