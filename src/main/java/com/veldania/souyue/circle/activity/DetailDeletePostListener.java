/*
 * Deletes the current post from its circle: a click builds a delete request with the circle id,
 * post id, user token and the value 2, queues it with the shared request manager, and closes the
 * more dialog.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

import request.ApiRequest;

import network.RequestManager;

final class DetailDeletePostListener implements View.OnClickListener {
    final DetailActivity detail;

    DetailDeletePostListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(View view) {
        ApiRequest request = new ApiRequest(DetailActivity.DELETE_POST, this.detail);
        request.setParams(this.detail.circleId, this.detail.postId, UserManager.getInstance().getToken(), 2);
        RequestManager.getInstance().addRequest(request);
        // Queuing does not wait for a reply, so the dialog closes before the server answers.
        this.detail.moreDialog.dismiss();
    }
}
