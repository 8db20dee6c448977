/*
 * Runs when the favourites count arrives and, only when that count is zero, jumps to another
 * screen through ActivityJumper with the count, which is then 0.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.utils.ActivityJumper;

import callback.ResultCallback;

final class DetailFavoritesLoadedCallback implements ResultCallback {
    final DetailActivity detail;

    DetailFavoritesLoadedCallback(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onResult(Object obj) {
        if (this.detail.favoriteManager.getCount() == 0) {
            ActivityJumper.jump(this.detail, this.detail.favoriteManager.getCount());
        }
    }
}
