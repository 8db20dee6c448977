/*
 * The request id given to the constructor picks the endpoint from a fixed table. That way one
 * class serves all fourteen circle calls, each with the same four posted fields.
 */
package request;

import java.util.HashMap;
import java.util.Map;

import network.BaseRequest;
import network.RequestListener;

/**
 * A request to the circle API; its id chooses the path. 19007 is the operation on a post
 * (operation 2 deletes it).
 */
public class ApiRequest extends BaseRequest {

	/**
	 * Filled once when the class loads and after that only read, in getUrl.
	 */
	private static final Map<Integer, String> PATHS = new HashMap<Integer, String>();

	static {
		PATHS.put(19001, "circle/post/detail");
		PATHS.put(19002, "circle/comment/list");
		PATHS.put(19003, "circle/comment/count");
		PATHS.put(19004, "circle/comment/delete");
		PATHS.put(19005, "circle/favorite/add");
		PATHS.put(19006, "circle/favorite/remove");
		PATHS.put(19007, "circle/post/operate");
		PATHS.put(19008, "circle/user/mute");
		PATHS.put(19009, "circle/user/unmute");
		PATHS.put(19010, "circle/user/block");
		PATHS.put(19011, "circle/post/report");
		PATHS.put(19012, "circle/share");
		PATHS.put(19013, "circle/join");
		PATHS.put(19014, "circle/favorite/list");
	}

	public ApiRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
	}

	/**
	 * Numbers are sent as decimal text, so circleId 101 becomes "101" and operation 2 becomes "2".
	 */
	public void setParams(long circleId, long postId, String token, int operation) {
		addParam("circleId", String.valueOf(circleId));
		addParam("postId", String.valueOf(postId));
		addParam("token", token);
		addParam("op", String.valueOf(operation));
	}

	@Override
	public int getMethod() {
		return POST;
	}

	/**
	 * The path follows the request id: id 19004 gives baseUrl plus "circle/comment/delete".
	 */
	@Override
	public String getUrl() {
		return baseUrl + PATHS.get(getRequestId());
	}
}
