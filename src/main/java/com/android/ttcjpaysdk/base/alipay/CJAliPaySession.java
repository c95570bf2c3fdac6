/*
 * Runs one Alipay payment. launch calls the Alipay SDK on a background thread and posts the raw
 * response to a main-looper handler, which passes non-null results to notifyResult. deliverResult
 * reads the resultStatus and memo fields from the response text, maps the status to a numeric
 * code, reports an event and calls the pay callback. bindActivity runs in the constructor because
 * it creates the handler and the weak activity reference that launch reads.
 */
package com.android.ttcjpaysdk.base.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseSession;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayRequest;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayThreadIncubator;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

class CJAliPaySession extends CJPayBaseSession {
    /**
     * Held weakly so the payment thread does not keep the activity alive.
     */
    private WeakReference<Activity> activityRef;
    private Handler handler;
    /**
     * Written on the worker thread after the SDK call, then read in deliverResult for the event.
     */
    private String aliSdkVersion;

    CJAliPaySession(Activity activity, CJPayRequest request, CJPayCallback callback, CJAliPayManager manager,
            ICJPayBasisPaymentService.OnPayResultCallback payResultCallback) {
        super(request, callback, manager, payResultCallback);
        bindActivity(activity);
    }

    @Override
    public void release() {
    }

    /**
     * Returns the text after the first pres, up to the next posts, or to the end when posts is
     * null. With resp "resultStatus={9000};memo={}" and pres "resultStatus={", the result is
     * "9000". If the slice bounds are invalid, for example posts never follows, the whole resp is
     * returned.
     */
    private String getContent(String resp, String pres, String posts) {
        int offset = resp.indexOf(pres) + pres.length();
        // 从offset开始截取到其后第一次出现posts的位置
        try {
            if (posts != null) {
                return resp.substring(offset, resp.indexOf(posts, offset));
            } else {
                return resp.substring(offset);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return resp;
        }
    }

    /**
     * A null response makes getContent throw outside its own try, and this catch turns that into
     * "".
     */
    private String getResultMsg(String response) {
        try {
            String tag = "memo={";
            return getContent(response, tag, "}");
        } catch (Throwable tr) {
            return "";
        }
    }

    private String getResultStatus(String response) {
        String tag = "resultStatus={";
        try {
            return getContent(response, tag, "}");
        } catch (Throwable tr) {
            return "";
        }
    }

    @Override
    protected void launch() {
        new CJPayThreadIncubator() {
            @Override
            public void run() {
                // If the activity has been collected, nothing is posted, so no result is
                // delivered.
                if (activityRef.get() == null) {
                    return;
                }

                try {
                    String url = request.url;

                    // Without a ready-made URL, an order string is built as
                    // orderInfo&sign="…"&sign_type="…".
                    if (TextUtils.isEmpty(url)) {
                        url = String.format("%s&sign=\"%s\"&sign_type=\"%s\"",
                                request.orderInfo,
                                request.sign,
                                request.signType);
                    }

                    String response = CJAliPayUtils.pay(activityRef.get(), url);

                    //获取支付宝sdk的版本号
                    aliSdkVersion = CJAliPayUtils.getAliSdkVersion();
                    // On success the SDK response goes to the main thread. The catch posts ""
                    // instead, so a failed call still produces a result, while a null response is
                    // dropped by the handler.
                    Message msg = Message.obtain(handler, 0, response);
                    msg.sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = Message.obtain(handler, 0, "");
                    msg.sendToTarget();
                }

            }
        }.start();
    }

    void bindActivity(Activity activity) {
        // Bound to the main looper so results reach callbacks on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String result = (String) msg.obj;

                if (result != null) {
                    notifyResult(result);
                }
            }
        };

        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void deliverResult(String result, CJPayCallback callback) {
        String status = getResultStatus(result);
        String msg = getResultMsg(result);
        // The code defaults to 1. Status "6001" gives 2, and "9000" gives 0 with the message
        // replaced by "Success". For example, "resultStatus={9000};memo={}" yields code 0, while
        // an empty result yields status "" and code 1.
        int code = 1;
        if (!TextUtils.isEmpty(status)) {
            if ("6001".equals(status)) {
                code = 2;
            } else if ("9000".equals(status)) {
                code = 0;
                msg = "Success";
            }
        }

        //统计支付回调数据
        JSONObject params = new JSONObject();
        // A failing put is ignored, so the event still goes out with whatever keys were added.
        try {
            params.put("method", "alipay");
            params.put("error_code", status);
            params.put("error_message", msg);
            params.put("is_install", CJAliPayUtils.isAliPayInstalled(activityRef.get()) ? 1 : 0);
            params.put("other_sdk_version", aliSdkVersion);
        } catch (Exception e) {

        }
        if (this.payResultCallback != null) {
            this.payResultCallback.onEvent("wallet_pay_callback", params.toString());
        }

        // The caller receives the raw status string beside the mapped code.
        callback.onPayResult(code, status);
    }
}
