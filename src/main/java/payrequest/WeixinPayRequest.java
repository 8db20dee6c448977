package payrequest;

import network.RequestListener;

/**
 * Creates a WeChat order (total fee in cents); the answer's body holds the prepay fields.
 */
public class WeixinPayRequest extends OnlineOrderRequest {

	public WeixinPayRequest(int requestId, RequestListener listener) {
		super(requestId, listener, "pay/wx/order");
	}
}
