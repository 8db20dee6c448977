package com.veldania.souyue.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A server answer read as JSON: {@link #json} is the whole object; its "body" member is
 * read as an object by {@link #getBody()} or as text by {@link #getBodyString()}.
 */
public class JsonResponse {

	public final JsonObject json;
	private final String text;

	public JsonResponse(String text) {
		this.text = text;
		this.json = JsonParser.parseString(text).getAsJsonObject();
	}

	/** The "body" member when it is an object, else null. */
	public JsonObject getBody() {
		JsonElement body = json.get("body");
		return body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
	}

	/** The "body" member as text: a string as it is, anything else as JSON; null when absent. */
	public String getBodyString() {
		JsonElement body = json.get("body");
		if (body == null || body.isJsonNull()) {
			return null;
		}
		return body.isJsonPrimitive() ? body.getAsString() : body.toString();
	}

	/** The answer's text as the server sent it. */
	@Override
	public String toString() {
		return text;
	}
}
