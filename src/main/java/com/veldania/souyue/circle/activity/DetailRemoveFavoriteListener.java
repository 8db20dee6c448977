/*
 * Handles the remove-from-favourites entry: it removes the current item through the activity, then
 * closes the more dialog.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class DetailRemoveFavoriteListener implements View.OnClickListener {
    final DetailActivity detail;

    DetailRemoveFavoriteListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(View view) {
        DetailActivity.removeFromFavorites(this.detail);
        this.detail.moreDialog.dismiss();
    }
}
