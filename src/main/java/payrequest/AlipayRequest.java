package payrequest;

import network.RequestListener;

/**
 * Creates an Alipay order; the answer's body is the order string for the Alipay SDK.
 */
public class AlipayRequest extends OnlineOrderRequest {

	/** {@code mode} is passed by the caller and not used by the request. */
	public AlipayRequest(int requestId, RequestListener listener, int mode) {
		super(requestId, listener, "pay/ali/order");
	}
}
