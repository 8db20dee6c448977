/*
 * Reloads the detail page's list through refreshList whenever a result arrives; the result object
 * passed in is never read.
 */
package com.veldania.souyue.circle.activity;

import callback.ResultCallback;

final class DetailAuthorActionCallback implements ResultCallback {
    final DetailActivity detail;

    DetailAuthorActionCallback(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onResult(Object obj) {
        DetailActivity.refreshList(this.detail);
    }
}
