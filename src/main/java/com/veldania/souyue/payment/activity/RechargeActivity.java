package com.veldania.souyue.payment.activity;

import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.ydypt.activity.My_PaySelectActivity;

/**
 * The recharge screen: the amount picker of My_PaySelectActivity, opened from other modules.
 */
public class RechargeActivity extends My_PaySelectActivity {

    /** A recharge waiting to be paid; a mixed payment clears it when it starts. */
    public static Object pendingRecharge;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }
}
