/*
 * Refresh entry of the menu dialog: it closes the menu first, then reloads the activity's list
 * through refreshList.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class DetailRefreshCommentsListener implements View.OnClickListener {
    final DetailActivity detail;

    DetailRefreshCommentsListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(View view) {
        this.detail.menuDialog.dismiss();
        DetailActivity.refreshList(this.detail);
    }
}
