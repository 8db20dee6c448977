package payrequest;

import com.veldania.souyue.module.User;

import network.BaseRequest;
import network.RequestListener;

/**
 * An order paid online in full (an order, or a recharge when isRecharge is "1"); the server
 * answers its trade number and what the pay SDK needs.
 */
abstract class OnlineOrderRequest extends BaseRequest {

	private final String path;

	OnlineOrderRequest(int requestId, RequestListener listener, String path) {
		super(requestId, listener);
		this.path = path;
	}

	public void setParams(String mallName, String subject, String category, String body, String image,
			String totalFee, String outTradeNo, String isRecharge) {
		addParam("mall_name", mallName);
		addParam("subject", subject);
		addParam("category", category);
		addParam("body", body);
		addParam("image", image);
		addParam("total_fee", totalFee);
		addParam("out_trade_no", outTradeNo);
		addParam("is_recharge", isRecharge);
	}

	public void setUser(User user) {
		addParam("token", user.token());
	}

	@Override
	public int getMethod() {
		return POST;
	}

	@Override
	public String getUrl() {
		return baseUrl + path;
	}
}
