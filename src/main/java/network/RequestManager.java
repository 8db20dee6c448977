/*
 * Sends requests over HTTP and reports their outcome. addRequest runs each request on a pool of
 * daemon threads, so several may run at once and finish in any order. send builds the URL-encoded
 * parameters, then either posts them or appends them to the URL, and returns a 2xx body. Its text
 * is parsed by the request and stored on it; the listener then gets success or error, and finally
 * finished, on the main thread.
 */
package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.live.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stats.EventTracker;

/**
 * Sends requests over HTTP on background threads and hands each outcome to the request's
 * listener on the main thread.
 */
public final class RequestManager {

	private static final RequestManager instance = new RequestManager();

	/**
	 * A cached pool starts a new thread whenever all existing ones are busy; daemon threads do not
	 * keep the process alive.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "request");
		thread.setDaemon(true);
		return thread;
	});

	public static RequestManager getInstance() {
		return instance;
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	/** Whether the request has been answered. */
	public static boolean isReady(Request request) {
		// A request whose parseResponse returned null reads as not ready even after a successful
		// answer.
		return request != null && request.getResponse() != null;
	}

	/** Records an app event by its code with the app's statistics. */
	public void logEvent(String code) {
		EventTracker.onEvent(MainApplication.getAppContext(), code, new HashMap<String, String>());
	}

	public void addRequest(final Request request) {
		executor.execute(() -> {
			boolean ok;
			try {
				// Any exception here counts as an error: a failed connection, a non-2xx status
				// from send, or a failure in parseResponse.
				String text = send(request.getUrl(), request.getParams(), request.getMethod() == Request.POST);
				request.setResponse(request.parseResponse(request, text));
				ok = true;
			} catch (Exception e) {
				ok = false;
			}
			final boolean success = ok;
			new Handler(Looper.getMainLooper()).post(() -> {
				RequestListener listener = request.getListener();
				if (listener == null) {
					return;
				}
				if (success) {
					listener.onRequestSuccess(request);
				} else {
					listener.onRequestError(request);
				}
				// Runs after success or error alike, but only when the request has a listener.
				listener.onRequestFinished(request);
			});
		});
	}

	/** Sends the parameters to the URL (a form body when post, else a query) and answers the body of a 2xx answer. */
	public static String send(String url, Map<String, String> params, boolean post) throws IOException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			// A null value is sent as an empty string: {a:"x y", b:null} becomes a=x+y&b=.
			query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
		}
		if (!post && query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (post) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			// Integer division keeps the status class: 404 gives 4 and throws, while 200 and 204
			// give 2 and pass.
			if (connection.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until the end of the stream, where read returns -1.
			for (int n; (n = in.read(buffer)) > 0; ) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			// Disconnects in finally, so the connection is released even when a status check or
			// read throws.
			connection.disconnect();
		}
	}
}
