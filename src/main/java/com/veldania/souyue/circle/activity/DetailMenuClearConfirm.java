/*
 * Clears the activity's data when any button it handles is pressed, the same action as the clear
 * button's confirm handler.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DetailMenuClearConfirm implements DialogInterface.OnClickListener {
    final DetailActivity detail;

    DetailMenuClearConfirm(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int btn) {
        DetailActivity.clearData(this.detail);
    }
}
