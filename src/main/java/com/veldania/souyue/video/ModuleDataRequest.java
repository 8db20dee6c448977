/*
 * Posts a module data query and turns its JSON body into a five-slot list. setModuleParams fills
 * the form fields before sending. parseResponse lets the base class build a JsonResponse, then
 * decodes three video lists and a footer with Gson through the type token classes.
 */
package com.veldania.souyue.video;

import com.google.gson.Gson;
import com.veldania.souyue.module.listmodule.FootItemBean;
import com.veldania.souyue.net.JsonResponse;

import network.BaseRequest;
import network.Request;
import network.RequestListener;

import java.util.ArrayList;
import java.util.List;

public final class ModuleDataRequest extends BaseRequest {

	private String moduleUrl = baseUrl + "mcp/info/module.data.groovy";

	public ModuleDataRequest(int id, RequestListener requestListener) {

		// The request id is fixed at 40023 whatever id is passed in, and parseResponse keys its
		// decoding on that value.
		super(40023, requestListener);
	}

	@Override
	public final int getMethod() {

		return POST;
	}

	@Override
	public final String getUrl() {

		return moduleUrl;
	}

	public final void setModuleParams(String moduleId, String srpID) {

		// Fixed paging and type values: the first page starts from id 0, with eight items per
		// page.
		addParam("lastId", "0");
		addParam("module_uuid", moduleId);
		addParam("module_type", "130");
		addParam("psize", "8");
		addParam("signId", srpID);
	}

	@Override
	public final Object parseResponse(Request request, String response)
			throws Exception {

		JsonResponse jsonResponse = (JsonResponse) super.parseResponse(request, response);
		Gson gson = new Gson();
		switch (request.getRequestId()) {
		case 40023:
			List<VideoAboutResult> focusList = gson.fromJson(
					jsonResponse.getBody().getAsJsonArray("focusList"),
					new FocusListTypeToken(this).getType());
			List<VideoAboutResult> newsList = gson
					.fromJson(jsonResponse.getBody().getAsJsonArray("newsList"),
							new NewsListTypeToken(this).getType());
			List<VideoAboutResult> topList = gson.fromJson(jsonResponse.getBody()
					.getAsJsonArray("topList"),
					new TopListTypeToken(this).getType());
			FootItemBean footItemBean = gson.fromJson(jsonResponse.getBody()
					.getAsJsonObject("footView"),
					new FootViewTypeToken(this).getType());
			// Callers read entries by index: 0 focus, 1 top, 2 news, 3 a fixed string, 4 the
			// footer; top comes before news here, unlike the decoding order.
			List<Object> result = new ArrayList<Object>();
			result.add(0, focusList);
			result.add(1, topList);
			result.add(2, newsList);
			result.add(3, "shortUrl");
			result.add(4, footItemBean);
			return result;
		default:
			break;
		}
		return super.parseResponse(request, response);
	}

}
