package userrequests;

import network.BaseRequest;
import network.RequestListener;

/**
 * Fetches the wallet figures (balance, points) of the user with the given token.
 */
public class UserInfoRequest extends BaseRequest {

	public UserInfoRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
	}

	public void setToken(String token) {
		addParam("token", token);
	}

	@Override
	public String getUrl() {
		return baseUrl + "user/info";
	}
}
