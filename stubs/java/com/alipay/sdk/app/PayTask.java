/*
 * Billing stand-in for the Alipay SDK's PayTask, which no registry serves. It takes no payment and
 * talks to nobody: every pay() answers unpaid, "user cancelled" (resultStatus 6001), unless a test
 * switched the answer with setTestResultStatus. Nothing in the app may call that switch.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile String sTestResultStatus;

    /**
     * The activity is ignored; the Alipay SDK shows its payment screens over it.
     */
    public PayTask(Activity activity) {
    }

    /** Answers in the SDK's form: resultStatus={..};memo={..};result={..} */
    public String pay(String orderInfo) {
        String status = sTestResultStatus;
        if (status == null) {
            return "resultStatus={6001};memo={操作已经取消。};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={"
                + ("9000".equals(status) ? orderInfo + "&success=\"true\"" : "") + "}";
    }

    /** Only tests call this: the resultStatus pay() answers from now on (e.g. "9000"); null = unpaid again. */
    public static void setTestResultStatus(String status) {
        sTestResultStatus = status;
    }
}
