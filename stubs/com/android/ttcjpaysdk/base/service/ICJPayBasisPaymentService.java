// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.service): the callbacks of the basic
// (WeChat / Alipay) payment service.
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

public interface ICJPayBasisPaymentService {
    interface OnPayResultCallback {
        void onSuccess(int code);

        void onCancel(int code);

        void onFailure(int code);

        void onShowErrorInfo(Context context, String message);

        void onDisplayCMBEnterToast(Context context, String message);

        void onEvent(String event, String params);
    }

    interface OnResultCallback {
        void onResult(JSONObject result);
    }
}
