package payrequests;

import com.veldania.souyue.utils.UserManager;

import network.BaseRequest;
import network.RequestListener;

/**
 * Asks which recharge pay modes (Alipay, WeChat) are open to the current user.
 */
public class PayCheckRequest extends BaseRequest {

	public PayCheckRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		addParam("token", UserManager.getInstance().getToken());
	}

	@Override
	public String getUrl() {
		return baseUrl + "pay/check";
	}
}
