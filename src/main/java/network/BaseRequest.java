package network;

import com.veldania.souyue.net.UrlConfig;

/**
 * A request to the app's server: its URL starts from {@link #baseUrl}, the server setting.
 */
public abstract class BaseRequest extends Request {

	protected String baseUrl = UrlConfig.getHost();

	protected BaseRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
	}
}
