/*
 * Click handler for the small font option: it updates the activity's font state, saves "small" in
 * the cache, then applies the size, in the same order as the middle and big handlers.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.CacheUtils;

final class DetailSmallFontListener implements View.OnClickListener {
    final DetailActivity detail;

    DetailSmallFontListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(View view) {
        this.detail.setSmallFont();
        CacheUtils.getInstance();
        CacheUtils.getInstance();
        CacheUtils.setFontSize("small", this.detail);
        DetailActivity.applyFontSize(this.detail);
    }
}
