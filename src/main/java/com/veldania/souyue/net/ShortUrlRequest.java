package com.veldania.souyue.net;

import com.veldania.souyue.league.activity.EntMapLocationActivity;

import network.BaseRequest;
import network.Request;
import network.RequestListener;
import network.RequestManager;

/**
 * Asks the server for the short form of a long URL; the answer's "shortUrl" goes to the map
 * screen's shortURLSuccess.
 */
public class ShortUrlRequest extends BaseRequest {

	public static final int REQUEST_ID = 260001;

	public ShortUrlRequest(final EntMapLocationActivity activity) {
		super(REQUEST_ID, new RequestListener() {
			@Override
			public void onRequestSuccess(Request request) {
				JsonResponse response = (JsonResponse) request.getResponse();
				if ("1".equals(response.json.get("code").getAsString())) {
					activity.shortURLSuccess(response.json.get("shortUrl").getAsString());
				}
			}
		});
	}

	@Override
	public String getUrl() {
		return baseUrl + "short/url";
	}

	public void request(String longUrl) {
		addParam("url", longUrl);
		RequestManager.getInstance().addRequest(this);
	}
}
