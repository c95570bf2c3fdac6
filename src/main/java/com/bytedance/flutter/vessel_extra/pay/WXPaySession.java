/*
 * Sends a WeChat pay request through IWXAPI, filled from the parsed PayRequest, and maps the
 * WeChat result string back to the common error codes. It also stores a back-to-third-app flag and
 * a task intent, set by AbsWXPayService and returned through the getters.
 */
package com.bytedance.flutter.vessel_extra.pay;

import com.bytedance.flutter.pack.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WXPaySession extends BasePaySession{

    private IWXAPI api;
    private boolean mIsNeedBackToThirdApp = false;
    private String mThirdAppTaskIntent = null;

    WXPaySession(IWXAPI api, PayRequest request, SSPayCallback callback) {
        super(request, callback);
        this.api = api;
    }

    public void setNeedBackToThirdApp(boolean isBack){
        mIsNeedBackToThirdApp = isBack;
    }

    public boolean getNeedBackToThirdApp(){
        return mIsNeedBackToThirdApp;
    }

    public String getThirdAppTaskIntent(){
        return mThirdAppTaskIntent;
    }

    public void setThirdAppTaskIntent(String taskIntent){
        mThirdAppTaskIntent = taskIntent;
    }

    public IWXAPI getApi() {
        return api;
    }

    public String getPrePayId(){
        if (request != null) {
            return request.prepayId;
        }
        return null;
    }

    @Override
    protected void doPay() throws PayException {
        final PayReq req = new PayReq();

        req.appId = request.appId;
        req.partnerId = request.partnerId;
        req.prepayId = request.prepayId;
        req.nonceStr = request.nonceStr;
        req.timeStamp = request.timestamp;
        // Fixed package value sent with every request; the other fields are copied from the
        // PayRequest.
        req.packageValue = "Sign=WXPay";
        req.sign = request.sign;

        // If sendReq returns false, start fails with R.string.error_pay, and BasePaySession ends
        // the session.
        if (!api.sendReq(req)) {
            throw new PayException(R.string.error_pay);
        }
    }

    @Override
    protected void handlePayResult(String resultStr, SSPayCallback callback) {

        // "0" gives 0, "-2" gives -1, and anything else, such as "-1", gives -2, matching the
        // codes AliPaySession reports.
        if ("0".equals(resultStr)) {
            callback.onPayResult(0, resultStr);
        } else if ("-2".equals(resultStr)) {
            callback.onPayResult(-1, resultStr);
        } else {
            callback.onPayResult(-2, resultStr);
        }
    }

}
