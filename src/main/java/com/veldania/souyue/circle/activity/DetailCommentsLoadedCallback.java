/*
 * Refreshes the activity's comment count each time a result arrives; the value passed in is not
 * read.
 */
package com.veldania.souyue.circle.activity;

import callback.ResultCallback;

final class DetailCommentsLoadedCallback implements ResultCallback {
    final DetailActivity detail;

    DetailCommentsLoadedCallback(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onResult(Object obj) {
        DetailActivity.updateCommentCount(this.detail);
    }
}
