package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;
import android.view.View;

final class DetailActivity$33 implements DialogInterface.OnDismissListener {
    final DetailActivity activity;

    DetailActivity$33(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.pullView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                DetailActivity.setListVisible(DetailActivity$33.this.activity, true);
                DetailActivity$33.this.activity.listHeader.setVisibility(View.VISIBLE);
                DetailActivity$33.this.activity.pullView.setRefreshing(false);
                DetailActivity$33.this.activity.adapter.notifyDataSetChanged();
                if (DetailActivity$33.this.activity.adapter.getCount() == 0) {
                    DetailActivity$33.this.activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    DetailActivity$33.this.activity.emptyView.setVisibility(View.GONE);
                }
            }
        }, 500);
        this.activity.favoriteManager.load();
    }
}
