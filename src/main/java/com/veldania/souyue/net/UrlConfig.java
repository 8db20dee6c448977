package com.veldania.souyue.net;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;

/**
 * Server addresses. All of them start from one setting: the system property
 * {@code souyue.server}, else the string resource {@code server_url}.
 */
public final class UrlConfig {

    public static final String SERVER_PROPERTY = "souyue.server";

    /** The server's base URL, ending with "/". */
    public static String getHost() {
        String host = System.getProperty(SERVER_PROPERTY);
        if (host == null || host.length() == 0) {
            host = MainApplication.getAppContext().getString(R.string.server_url);
        }
        return host.endsWith("/") ? host : host + "/";
    }

    /** Web page for setting or resetting the payment password. */
    public static final String SecurityCenter = getHost() + "pay/security.html";
    /** Order detail web page; callers append "?flag=1&out_trade_no=...". */
    public static final String orderDetail = getHost() + "mall/order.html";
    /** Live share pages; callers append a page path. */
    public static final String HOST_LIVE_SHARE = getHost() + "share/";
    public static final String HOST_CLOUDING = getHost() + "clouding/";
    /** Coins earnings web page; callers append the query. */
    public static final String HOST_SOUYUE_COINS_EARNINGS = getHost() + "coins/earnings.html";

    /** Wallet balance web page. */
    public static String getJustYybHost() {
        return getHost() + "wallet/balance.html";
    }

    /** Points web page. */
    public static String getJustJfHost() {
        return getHost() + "wallet/points.html";
    }
}
