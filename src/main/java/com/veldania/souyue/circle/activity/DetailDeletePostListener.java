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
        DetailActivity detailActivity = this.detail;
        long circleId = this.detail.circleId;
        long postId = this.detail.postId;
        String token = UserManager.getInstance().getToken();
        ApiRequest request = new ApiRequest(DetailActivity.DELETE_POST, detailActivity);
        request.setParams(circleId, postId, token, 2);
        RequestManager.getInstance().addRequest(request);
        this.detail.moreDialog.dismiss();
    }
}
