/*
 * Stand-in for the Alipay SDK's PayTask (a billing service that cannot be had here). No payment
 * is made: pay() answers the SDK's "cancelled by the user" result (status 6001), so an order stays
 * unpaid, unless a test's own call has set the next answer with answerNext.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String nextAnswer;

    public PayTask(Activity activity) {
    }

    /** For tests: the result string the next pay() call answers, in the SDK's form. */
    public static synchronized void answerNext(String result) {
        nextAnswer = result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            String answer = nextAnswer;
            nextAnswer = null;
            return answer != null ? answer : "resultStatus={6001};memo={用户中途取消};result={}";
        }
    }
}
