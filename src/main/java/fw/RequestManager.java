package fw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veldania.souyue.live.net.LiveRequest;
import com.veldania.souyue.live.net.LiveResponse;
import com.veldania.souyue.live.net.resp.BaseResp;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.utils.SxbLog;
import com.veldania.souyue.net.UrlConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the live module's requests: an HTTP POST of the request's parameters to its path under
 * the server's address, one at a time in the order sent, on a background thread; the answer, read
 * into the request's response type, goes to the request's listener on the main thread.
 */
public final class RequestManager {

    private static final String TAG = "RequestManager";
    private static final RequestManager instance = new RequestManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "live-request");
        thread.setDaemon(true);
        return thread;
    });

    public static RequestManager getInstance() {
        return instance;
    }

    public static boolean isOnline(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public void sendRequest(Context context, final LiveRequest request) {
        executor.execute(() -> {
            BaseResp data = null;
            boolean ok = false;
            try {
                data = request.parse(network.RequestManager.send(UrlConfig.getHost() + request.getPath(), request.getParams(), true));
                ok = true;
            } catch (Exception e) {
                SxbLog.e(TAG, request.getPath() + " failed: " + e);
            }
            final LiveResponse response = new LiveResponse(request.getRequestId(), data);
            final boolean success = ok;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (request.getListener() == null) {
                    return;
                }
                if (success) {
                    request.getListener().onRequestSuccess(response);
                } else {
                    request.getListener().onRequestFailed(response);
                }
            });
        });
    }
}
