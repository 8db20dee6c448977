/*
 * Base activity for the live module that reacts to the bd_sxb_exit broadcast by logging the
 * account out and finishing itself. While visible, between onStart and onStop, it is attached to
 * LoginRouter. It also exposes a Handler bound to this activity's handleMessage, which subclasses
 * may override; the default consumes nothing.
 */
package com.veldania.souyue.live.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.veldania.souyue.live.AccountUtil;

import logic.LoginRouter;

public class BaseActivity extends FragmentActivity implements Handler.Callback {

    private BroadcastReceiver exitReceiver;

    public Context context;

    public Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Every open instance registers its own receiver, so one broadcast runs logout and finish
        // once per open instance.
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("bd_sxb_exit")) {
                    // 退出账号
                    AccountUtil.logout(BaseActivity.this.context);
                    BaseActivity.this.finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("bd_sxb_exit");
        registerReceiver(exitReceiver, filter);
        handler = new Handler(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        LoginRouter.attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LoginRouter.detach(this);
    }

    @Override
    protected void onDestroy() {
        // Each teardown step has its own try block, so a failure in one step, such as
        // unregistering a receiver that is not registered, does not skip the rest.
        try {
            unregisterReceiver(exitReceiver);
        } catch (Exception e) {
        }
        try {
            // A null token removes all pending callbacks and messages, so none of them reach
            // handleMessage after destruction.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
        try {
            super.onDestroy();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        return false;
    }


}
