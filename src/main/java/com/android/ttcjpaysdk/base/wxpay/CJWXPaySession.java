/*
 * Runs one WeChat payment and turns its result code into callbacks. launch builds a PayReq from
 * the parsed order, sends it on a CJPayThreadIncubator and reports whether the send succeeded.
 * deliverResult maps the later result code to a status and message, reports it and calls the
 * payment callback. The return-to-caller settings are set from outside and read by the entry
 * activity.
 */
package com.android.ttcjpaysdk.base.wxpay;

import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseSession;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayRequest;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayThreadIncubator;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONObject;

/**
 * One WeChat payment; the result comes later through CJWXPayEntryActivity, not from launch.
 */
public class CJWXPaySession extends CJPayBaseSession {
    public IWXAPI api;
    /**
     * Filled by launch from the installed WeChat API level and reported in events; stays null
     * until launch's run has reached that point.
     */
    public String version;

    /**
     * Set by the caller; when true, CJWXPayEntryActivity reopens the caller's task from
     * mThirdAppTaskIntent, an intent URI string, after notifying this session.
     */
    public boolean mIsNeedBackToThirdApp = false;
    public String mThirdAppTaskIntent = null;

    public CJWXPaySession(IWXAPI api, CJPayRequest request, CJPayCallback callback, CJWXPayManager manager, ICJPayBasisPaymentService.OnPayResultCallback payCallback) {
        super(request, callback, manager, payCallback);
        this.api = api;
    }

    @Override
    public void launch() {
        new CJPayThreadIncubator() {

            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = request.appId;
                req.partnerId = request.partnerId;
                req.prepayId = request.prepayId;
                req.nonceStr = request.nonceStr;
                req.timeStamp = request.timestamp;
                req.packageValue = "Sign=WXPay";
                req.sign = request.sign;

                // spend_time runs from the inherited startTime to the return of sendReq; status
                // only says whether the request was handed to WeChat, not whether payment
                // succeeded.
                boolean status = api.sendReq(req);
                long endTime = System.currentTimeMillis();

                if (api != null) {
                    version = CJWXPayManager.inst().getWxVersion(api.getWXAppSupportAPI());
                }
                JSONObject data = new JSONObject();
                try {
                    data.put("method", "wxpay")
                            .put("status", status ? 1 : 0)
                            .put("spend_time", endTime - startTime)
                            .put("is_install", 1)
                            .put("other_sdk_version", version);
                } catch (Exception ex) { }
                if (payResultCallback != null) {
                    payResultCallback.onEvent("wallet_pay_by_sdk", data.toString());
                }

                if (!status) {
                    try {
                        throw new CJPayException(R.string.cj_pay_failed);
                    } catch (CJPayException e) {
                        e.printStackTrace();
                    }
                }
            }

        }.start();
    }

    public boolean isNeedBackToThirdApp() {
        return mIsNeedBackToThirdApp;
    }

    public String getThirdAppTaskIntent() {
        return mThirdAppTaskIntent;
    }

    public void setNeedBackToThirdApp(boolean needBackToThirdApp) {
        mIsNeedBackToThirdApp = needBackToThirdApp;
    }

    public void setThirdAppTaskIntent(String taskIntent) {
        mThirdAppTaskIntent = taskIntent;
    }

    public IWXAPI getApi() {
        return this.api;
    }

    /**
     * Returns null without a request, which makes the manager remove the null key from its session
     * map.
     */
    public String getPrePayId() {
        if (request != null) {
            return request.prepayId;
        }
        return null;
    }

    @Override
    public void deliverResult(String iResult, CJPayCallback callback) {
        String code = iResult;
        String msg = "";
        int status = 0;
        // Maps "0" to success status 0, "-2" to cancel status 2 and anything else to fail status
        // 1; for example "-1" reports fail and calls onPayResult(1, "-1"). The raw code string is
        // reported as error_code and passed on unchanged.
        if ("0".equals(iResult)) {
            msg = "success";
            status = 0;
        } else if ("-2".equals(iResult)) {
            msg = "cancel";
            status = 2;
        } else {
            msg = "fail";
            status = 1;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("method", "wxpay")
                    .put("error_code", code)
                    .put("error_message", msg)
                    .put("is_install", 1)
                    .put("other_sdk_version", version);
        } catch (Exception ex) { }
        if (payResultCallback != null) {
            payResultCallback.onEvent("wallet_pay_callback", data.toString());
        }
        callback.onPayResult(status, code);
    }

    @Override
    public void release() {

    }
}
