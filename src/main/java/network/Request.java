package network;

import com.veldania.souyue.net.JsonResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the server, as the {@link RequestManager} sends it and a {@link RequestListener}
 * receives it back: its id, its parameters and, once answered, the parsed response.
 */
public abstract class Request {

	public static final int GET = 0;
	public static final int POST = 1;

	private final int requestId;
	private final RequestListener listener;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private Object response;

	protected Request(int requestId, RequestListener listener) {
		this.requestId = requestId;
		this.listener = listener;
	}

	public int getRequestId() {
		return requestId;
	}

	public RequestListener getListener() {
		return listener;
	}

	/** What {@link #parseResponse} made of the answer; null until answered. */
	public Object getResponse() {
		return response;
	}

	void setResponse(Object response) {
		this.response = response;
	}

	/** {@link #GET} or {@link #POST}. */
	public int getMethod() {
		return GET;
	}

	public abstract String getUrl();

	public void addParam(String name, String value) {
		params.put(name, value);
	}

	public Map<String, String> getParams() {
		return params;
	}

	/** Turns the answer's text into the response object; by default a {@link JsonResponse}. */
	public Object parseResponse(Request request, String response) throws Exception {
		return new JsonResponse(response);
	}
}
