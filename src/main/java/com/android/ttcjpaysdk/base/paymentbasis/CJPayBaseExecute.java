/*
 * Starts a third-party payment from an Activity. It checks its inputs, wraps the outcomes in a
 * CJPayCallback, asks the subclass's getSession for a session and starts it. Results go two ways:
 * to the OnPayResultCallback methods, and as a small JSON object to OnResultCallback. Exceptions
 * thrown while creating or starting the session become an on-screen error message and a failure
 * log entry keyed by errorKey.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJWXUnInstalledException;
import com.android.ttcjpaysdk.base.paymentbasis.common.ThirdPartyPayLogUtils;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class CJPayBaseExecute {

    protected JSONObject params;

    protected CJPayCallback callback;

    protected ICJPayBasisPaymentService.OnPayResultCallback payResultCallback;

    protected String payChannel;

    /**
     * Held weakly so this object does not keep the Activity alive; executePay needs the referent
     * to still be an Activity.
     */
    private WeakReference<Context> mContextRef;

    private ICJPayBasisPaymentService.OnResultCallback mOnResultCallback;

    public CJPayBaseExecute(Context context, String payChannel, JSONObject params,
    ICJPayBasisPaymentService.OnPayResultCallback payResultCallback, ICJPayBasisPaymentService.OnResultCallback resultCallback) {
        this.mContextRef = new WeakReference<>(context);
        this.payChannel = payChannel;
        this.params = params;
        this.payResultCallback = payResultCallback;
        this.mOnResultCallback = resultCallback;
    }

    public void executePay() {
        Activity activity = null;
        if (null != mContextRef && null != mContextRef.get() && mContextRef.get() instanceof Activity) {
            activity = (Activity) mContextRef.get();
        }
        // Without a live Activity nothing happens at all: no callback and no failure log.
        if (null == activity) {
            return;
        }
        // Any non-empty payChannel is logged as "wxPay"; a null or empty one is logged as
        // "aliPay".
        String errorKey = TextUtils.isEmpty(payChannel) ? "aliPay" : "wxPay";
        // Missing params are reported through onShowErrorInfo and logged, but OnResultCallback
        // gets no JSON result.
        if (null == params) {
            if (null != payResultCallback) {
                payResultCallback.onShowErrorInfo(mContextRef.get(), mContextRef.get().getResources().getString(R.string.cj_pay_params_error));
            }
            ThirdPartyPayLogUtils.Companion.monitorPayFailure(
                    errorKey,
                    mContextRef.get().getResources().getString(R.string.cj_pay_params_error)
            );
            return;
        }
        try {
            callback = new CJPayCallback() {
                @Override
                public void onPayResult(int result, String pkg) {
                    // Maps raw results to both callbacks: 0 gives onSuccess(0) and code 0, 2 gives
                    // onCancel(104) and code 2, and 1 gives onFailure(102) and code 1; any other
                    // value reports nothing. pkg is passed on as raw_code.
                    switch (result) {
                        case 0:
                            if (null != payResultCallback) {
                                payResultCallback.onSuccess(0);
                            }
                            callBackPayResult(0, "", pkg);
                            break;
                        case 2:
                            if (null != payResultCallback) {
                                payResultCallback.onCancel(104);
                            }
                            callBackPayResult(2, "", pkg);
                            break;
                        case 1:
                            if (null != payResultCallback) {
                                payResultCallback.onFailure(102);
                            }
                            callBackPayResult(1, "", pkg);
                            break;
                    }
                }
            };

            // getSession may return null, in which case nothing starts and no callback fires.
            CJPaySession session = getSession(activity, params.toString(), callback);
            if (session != null) {
                session.start();

                // params is parsed again with CJPayRequest.parse only to read the type; type 3
                // shows the cj_pay_enter_info toast after the session has started.
                if (null != payResultCallback && CJPayRequest.parse(params.toString()).type == 3) {
                    payResultCallback.onDisplayCMBEnterToast(activity.getApplicationContext(),
                            mContextRef.get().getResources().getString(R.string.cj_pay_enter_info));
                }
            }
        } catch (CJWXUnInstalledException e) {
            // The JSON result with code 3 is sent only when payResultCallback is set, while the
            // failure log is written either way.
            if (null != mContextRef && null != mContextRef.get() && null != payResultCallback) {
                payResultCallback.onShowErrorInfo(mContextRef.get(), mContextRef.get().getResources().getString(R.string.cj_pay_wx_not_installed));
                callBackPayResult(3, mContextRef.get().getResources().getString(R.string.cj_pay_wx_not_installed), "");
            }
            ThirdPartyPayLogUtils.Companion.monitorPayFailure(
                    errorKey,
                    mContextRef.get().getResources().getString(R.string.cj_pay_wx_not_installed)
            );
            e.printStackTrace();
        } catch (CJUnSupportedException e) {
            // Same handling as above, with code 4 and the cj_pay_wx_unsupport message.
            if (null != mContextRef && null != mContextRef.get() && null != payResultCallback) {
                payResultCallback.onShowErrorInfo(mContextRef.get(), mContextRef.get().getResources().getString(R.string.cj_pay_wx_unsupport));
                callBackPayResult(4, mContextRef.get().getResources().getString(R.string.cj_pay_wx_unsupport), "");
            }

            ThirdPartyPayLogUtils.Companion.monitorPayFailure(
                    errorKey,
                    mContextRef.get().getResources().getString(R.string.cj_pay_wx_unsupport)
            );
            e.printStackTrace();
        } catch (CJPayException e) {
            // Covers errors from session.start, such as the params error thrown by
            // CJPayBaseSession. The message is shown only for a positive resource id, and no JSON
            // result is sent on this path.
            if (e.getErrResId() > 0) {
                if (null != payResultCallback) {
                    payResultCallback.onShowErrorInfo(mContextRef.get(), mContextRef.get().getResources().getString(e.getErrResId()));
                }
            }

            ThirdPartyPayLogUtils.Companion.monitorPayFailure(
                    errorKey,
                    e.getErrResId() > 0 ? mContextRef.get().getResources().getString(e.getErrResId()) : ""
            );
        }
    }

    /**
     *
     * @param code 0：支付成功，1：支付失败，2：取消支付，3：没装微信，4：不支持微信
     * @param msg 对应错误描述
     * @param rawCode 原始结果
     */
    private void callBackPayResult(int code, String msg, String rawCode) {
        // Only non-empty fields are added: a cancel with an empty pkg gives {"code":2}, while code
        // 3 carries msg but no raw_code. Any JSON or callback exception is printed and dropped.
        if (null != mOnResultCallback) {
            try {
                JSONObject json = new JSONObject();
                json.put("code", code);
                if (!TextUtils.isEmpty(msg)) {
                    json.put("msg", msg);
                }
                if (!TextUtils.isEmpty(rawCode)) {
                    json.put("raw_code", rawCode);
                }
                mOnResultCallback.onResult(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the session that will launch the payment, or null to skip it; the two declared
     * exceptions are turned by executePay into codes 3 and 4.
     */
    public abstract CJPaySession getSession(Activity activity, String payChannelParams, CJPayCallback callback)
            throws CJWXUnInstalledException, CJUnSupportedException;
}
