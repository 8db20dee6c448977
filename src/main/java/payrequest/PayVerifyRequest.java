package payrequest;

import network.BaseRequest;
import network.RequestListener;

/**
 * Hands the pay SDK's result to the server, which confirms the order as paid.
 */
public class PayVerifyRequest extends BaseRequest {

	public PayVerifyRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
	}

	public void setPayResult(String result) {
		addParam("result", result);
	}

	@Override
	public int getMethod() {
		return POST;
	}

	@Override
	public String getUrl() {
		return baseUrl + "pay/verify";
	}
}
