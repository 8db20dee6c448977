/*
 * Click handler for the big font option: it updates the activity's font state, saves "big" in the
 * cache, then applies the size to the page.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.CacheUtils;

final class DetailBigFontListener implements View.OnClickListener {
    final DetailActivity detail;

    DetailBigFontListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(View view) {
        this.detail.setBigFont();
        CacheUtils.getInstance();
        CacheUtils.getInstance();
        // The choice is stored before applyFontSize runs, in the same order as the small and
        // middle handlers.
        CacheUtils.setFontSize("big", this.detail);
        DetailActivity.applyFontSize(this.detail);
    }
}
