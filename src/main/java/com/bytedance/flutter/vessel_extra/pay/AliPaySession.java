/*
 * Runs an Alipay payment off the main thread and reports its outcome on the main thread. doPay
 * builds the pay string, calls AliPayManager.pay on a ThreadPlus worker and posts the raw result
 * to a main-looper Handler. That Handler calls notifyResult, and BasePaySession then calls
 * handlePayResult, which pulls out the resultStatus value and maps it to an error code.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.ThreadPlus;

import java.lang.ref.WeakReference;

class AliPaySession extends BasePaySession {

    Handler handler;
    /**
     * Held weakly so the pending payment does not keep the activity alive; if it is gone when the
     * worker runs, nothing is posted and no result reaches the callback.
     */
    WeakReference<Activity> activityRef;

    AliPaySession(Activity activity, PayRequest request, SSPayCallback callback) {
        super(request, callback);
        initHandler(activity);
    }

    void initHandler(Activity activity) {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String result = (String) msg.obj;
                // A null result is ignored, so notifyResult and endSession do not run for it. A
                // caught exception posts an empty string instead, so that path still finishes the
                // session.
                if (result != null) {
                    notifyResult(result);
                }
            }
        };
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    protected void doPay() {
        new ThreadPlus(){

            @Override
            public void run() {
                if(activityRef.get() == null){
                    return;
                }
                try {

                    String payUrl = request.url;
                    if (TextUtils.isEmpty(payUrl)) {
                        // Without a ready url, the pay string is built from the order info
                        // followed by quoted sign and sign_type parameters.
                        payUrl = String.format("%s&sign=\"%s\"&sign_type=\"%s\"", request.orderInfo, request.sign, request.signType);
                    }
                    String result = AliPayManager.pay(activityRef.get(), payUrl);
                    if (Logger.debug()) {
                        Logger.d("AliPay", "result = " + result);
                    }

                    Message.obtain(handler, 0, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    Message.obtain(handler, 0, "").sendToTarget();
                }
            }
        }.start();
    }

    @Override
    protected void handlePayResult(String resultStr, SSPayCallback callback) {
        // An empty result string yields "" here, which leaves errCode at -2.
        String resultCode = getResultStatus(resultStr); // get the result code from the pay result string

        int errCode = -2;
        if (!TextUtils.isEmpty(resultCode)) {
            if ("6001".equals(resultCode)) {
                //取消
                errCode = -1;
            } else if ("9000".equals(resultCode)) {
                //成功
                errCode = 0;
            } else {
                //失败
                errCode = -2;
            }
        }
        callback.onPayResult(errCode, resultCode);
    }

    private String getResultStatus(String result) {
        String ret = "";
        try {
            ret = getContent(result, "resultStatus={", "}");
        } catch (Throwable t) {
            ret = "";
        }
        return ret;
    }


    /**
     * Returns the text between startTag and the next endTag. For example
     * "resultStatus={9000};memo={}" gives start 14 and end 18, so the result is "9000". If
     * substring throws, the whole src is returned, so "" comes back as "".
     */
    private String getContent(String src, String startTag, String endTag) {
        String ret = src;
        int start = src.indexOf(startTag);
        start += startTag.length();

        try {
            if (endTag != null) {
                int end = src.indexOf(endTag, start);
                ret = src.substring(start, end);
            } else {
                ret = src.substring(start);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

}
