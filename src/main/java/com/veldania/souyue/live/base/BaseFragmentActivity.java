/*
 * Finishes the activity whenever the bd_sxb_exit broadcast arrives, without logging out. The
 * receiver is registered in onCreate and removed in onDestroy.
 */
package com.veldania.souyue.live.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Fragment activity 基类
 * 在退出账号时自动退出 activity
 */
public class BaseFragmentActivity extends FragmentActivity {
    /**
     * 接收退出事件的广播接受者，当其接受到事件后，自动 finish 这个 activity
     */
    private BroadcastReceiver exitReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("bd_sxb_exit")) {
                    BaseFragmentActivity.this.finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("bd_sxb_exit");
        registerReceiver(exitReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // The exception is swallowed here so that super.onDestroy is still reached even if the
        // receiver was already removed.
        try {
            unregisterReceiver(exitReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }


}
