package network;

import android.content.Context;

import com.veldania.souyue.live.utils.NetworkUtils;

/**
 * Whether the network allows large downloads.
 */
public final class NetworkHelper {

    /** Nothing to prepare: the network is read on each call. */
    public static void init() {
    }

    /** Large downloads only over Wi-Fi. */
    public static boolean canDownload(Context context) {
        return NetworkUtils.getNetworkType(context) == 0;
    }
}
