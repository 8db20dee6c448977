/*
 * Handles the add-to-favourites entry of the more dialog: a tap adds the current item to
 * favourites through the activity, then closes the dialog.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class DetailAddFavoriteListener implements View.OnClickListener {
    final DetailActivity detail;

    DetailAddFavoriteListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(View view) {
        DetailActivity.addToFavorites(this.detail);
        this.detail.moreDialog.dismiss();
    }
}
