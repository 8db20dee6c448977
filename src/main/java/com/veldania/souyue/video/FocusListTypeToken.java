/*
 * Gson type token whose captured List of VideoAboutResult type decodes the focus list array.
 */
package com.veldania.souyue.video;

import java.util.List;

final class FocusListTypeToken extends
		com.google.gson.reflect.TypeToken<List<VideoAboutResult>> {
	final ModuleDataRequest owner;

	FocusListTypeToken(ModuleDataRequest owner) {
		this.owner = owner;
	}
}
