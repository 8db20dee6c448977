/*
 * Builds a POST to "pay/order/" followed by an action word. The signed-in user's token is attached
 * as the request is made, and the action field picks submit or cancel when getUrl is read.
 */
package payrequest;

import com.veldania.souyue.utils.UserManager;

import network.BaseRequest;
import network.RequestListener;

/**
 * A mixed-payment order of the current user: setParams submits one (balance and points now, an
 * online mode for the rest); setOutTradeNo cancels the given one.
 */
public class OrderRequest extends BaseRequest {

	/**
	 * Stays "submit" unless setOutTradeNo runs, so a request sent without that call submits an
	 * order.
	 */
	private String action = "submit";

	public OrderRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		addParam("token", UserManager.getInstance().getToken());
	}

	public void setParams(String totalFee, String payMode, String body, String balance, String integral,
			String usableIntegrate, String outTradeNo, String payFee, String subject, String remark,
			String password, String image) {
		addParam("total_fee", totalFee);
		addParam("pay_mode", payMode);
		addParam("body", body);
		addParam("balance", balance);
		addParam("integral", integral);
		addParam("usable_integrate", usableIntegrate);
		addParam("out_trade_no", outTradeNo);
		addParam("pay_fee", payFee);
		addParam("subject", subject);
		addParam("remark", remark);
		addParam("password", password);
		addParam("image", image);
	}

	/**
	 * Must run before the request is sent, because getUrl reads action at that point; after this
	 * call the URL ends in "pay/order/cancel".
	 */
	public void setOutTradeNo(String outTradeNo) {
		action = "cancel";
		addParam("out_trade_no", outTradeNo);
	}

	@Override
	public int getMethod() {
		return POST;
	}

	@Override
	public String getUrl() {
		return baseUrl + "pay/order/" + action;
	}
}
