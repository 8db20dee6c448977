/*
 * Gson type token whose captured FootItemBean type decodes the footer object of the module
 * response.
 */
package com.veldania.souyue.video;

import com.veldania.souyue.module.listmodule.FootItemBean;

final class FootViewTypeToken extends com.google.gson.reflect.TypeToken<FootItemBean> {
	final ModuleDataRequest owner;

	FootViewTypeToken(ModuleDataRequest owner) {
		this.owner = owner;
	}
}
