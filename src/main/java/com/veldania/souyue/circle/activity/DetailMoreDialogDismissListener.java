package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;
import android.view.View;

final class DetailMoreDialogDismissListener implements DialogInterface.OnDismissListener {
    final DetailActivity activity;

    DetailMoreDialogDismissListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.pullView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                DetailActivity.setListVisible(DetailMoreDialogDismissListener.this.activity, true);
                DetailMoreDialogDismissListener.this.activity.listHeader.setVisibility(View.VISIBLE);
                DetailMoreDialogDismissListener.this.activity.pullView.setRefreshing(false);
                DetailMoreDialogDismissListener.this.activity.adapter.notifyDataSetChanged();
                if (DetailMoreDialogDismissListener.this.activity.adapter.getCount() == 0) {
                    DetailMoreDialogDismissListener.this.activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    DetailMoreDialogDismissListener.this.activity.emptyView.setVisibility(View.GONE);
                }
            }
        }, 500);
        this.activity.favoriteManager.load();
    }
}
