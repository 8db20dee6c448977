package com.veldania.souyue.payment.activity;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.veldania.souyue.net.JsonResponse;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.activity.My_PaySelectActivity;

import network.Request;
import network.RequestListener;
import network.RequestManager;
import userrequests.UserInfoRequest;

/**
 * The recharge screen: the amount picker of My_PaySelectActivity, opened from other modules. Each
 * time it is in front it hands the user's coin count back as its result (extra "sybCount").
 */
public class RechargeActivity extends My_PaySelectActivity {

    /** A recharge waiting to be paid; a mixed payment clears it when it starts. */
    public static Object pendingRecharge;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    /** Asks the server for the signed-in user's wallet; read the coins in the answer with coins(). */
    public static void requestCoins(RequestListener listener) {
        UserInfoRequest request = new UserInfoRequest(522000, listener);
        request.setToken(UserManager.getInstance().getToken());
        RequestManager.getInstance().addRequest(request);
    }

    /** The user's coins (the balance) in a wallet answer; 0 when no user is signed in. */
    public static float coins(Request answered) {
        JsonObject info = ((JsonResponse) answered.getResponse()).json.getAsJsonObject("userInfo");
        return info == null ? 0 : info.get("balance").getAsFloat();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestCoins(new RequestListener() {
            @Override
            public void onRequestSuccess(Request request) {
                setResult(RESULT_OK, new Intent().putExtra("sybCount", coins(request)));
            }
        });
    }
}
