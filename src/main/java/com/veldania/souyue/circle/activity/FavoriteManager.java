/*
 * Keeps the favourites count from the latest successful reply. load queues a request that carries
 * the user's token, and onRequestSuccess stores the body's count before passing it to the
 * callback, so getCount already returns the new value inside that callback.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.net.JsonResponse;
import com.veldania.souyue.utils.UserManager;

import callback.ResultCallback;
import network.Request;
import network.RequestListener;
import network.RequestManager;
import request.ApiRequest;

/**
 * The signed-in user's favourite posts: load() asks the server for them and tells the
 * callback once they are counted.
 */
final class FavoriteManager implements RequestListener {

    static final int FAVORITES = 19014;

    private final ResultCallback loaded;
    /**
     * Stays 0 until the first successful reply.
     */
    private int count;

    FavoriteManager(ResultCallback loaded) {
        this.loaded = loaded;
    }

    int getCount() {
        return count;
    }

    void load() {
        // Each call queues a new request; repeated calls are not merged.
        ApiRequest request = new ApiRequest(FAVORITES, this);
        request.addParam("token", UserManager.getInstance().getToken());
        RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void onRequestSuccess(Request request) {
        count = ((JsonResponse) request.getResponse()).getBody().get("count").getAsInt();
        loaded.onResult(count);
    }
}
