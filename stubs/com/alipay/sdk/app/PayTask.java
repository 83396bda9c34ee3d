/*
 * STAND-IN for the Alipay SDK's com.alipay.sdk.app.PayTask (the SDK is not served by Maven Central, and it
 * is a billing service). pay(orderInfo, showLoading) takes no money and opens nothing: it answers the raw
 * result string the SDK gives, "resultStatus={..};memo={..};result={..}", with a cancelled status (6001)
 * unless a test's own call to setAnswerPaid(true) has set it to answer paid (9000). Nothing in the app sets it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean answerPaid;

    /** For tests only: true makes pay(...) answer paid until set back to false. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and showLoading are ignored here, while the SDK acts on both.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
