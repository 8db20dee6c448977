package payrequest;

import network.BaseRequest;
import network.RequestListener;

/**
 * Asks what the user may spend on an order: usable balance and points, and which pay modes
 * are open.
 */
public class PrePayRequest extends BaseRequest {

	public PrePayRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
	}

	public void setParams(String userName, String totalFee, String maxIntegrate) {
		addParam("user_name", userName);
		addParam("total_fee", totalFee);
		addParam("max_integrate", maxIntegrate);
	}

	@Override
	public int getMethod() {
		return POST;
	}

	@Override
	public String getUrl() {
		return baseUrl + "pay/prepay";
	}
}
