/*
 * Click handler for the middle font option: it updates the activity's font state, saves "middle"
 * in the cache, then applies the size, in the same order as the small and big handlers.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.CacheUtils;

final class DetailMiddleFontListener implements View.OnClickListener {
    final DetailActivity detail;

    DetailMiddleFontListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(View view) {
        this.detail.setMiddleFont();
        CacheUtils.getInstance();
        CacheUtils.getInstance();
        CacheUtils.setFontSize("middle", this.detail);
        DetailActivity.applyFontSize(this.detail);
    }
}
