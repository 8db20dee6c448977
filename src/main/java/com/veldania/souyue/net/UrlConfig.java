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
}
