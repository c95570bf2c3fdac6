/*
 * Holds the lifecycle shared by the WeChat and Alipay sessions. start checks the request's RSA
 * signature before calling the subclass's doPay, and a PayException from either step deregisters
 * the session from SSPayManager before it is rethrown. notifyResult hands a raw result to
 * handlePayResult and then deregisters the session, so both a failed start and a delivered result
 * remove it.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.common.utility.Logger;
import com.bytedance.flutter.pack.R;

import java.lang.ref.WeakReference;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

abstract class BasePaySession implements SSPaySession{

    protected PayRequest request;
    /**
     * Weak, so the session does not keep the callback alive; the owner must hold it strongly, or
     * results are only logged and dropped.
     */
    private WeakReference<SSPayCallback> mCallbackRef;
    /**
     * Base64 X.509 RSA public key used by verify; setPubKey replaces it for every later
     * verification in the process.
     */
    private static String PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOZZ7iAkS3oN970+yDONe5TPhPrLHoNOZOjJjackEtgbptdy4PYGBGdeAUAz75TO7YUGESCM+JbyOz1YzkMfKl2HwYdoePEe8qzfk5CPq6VAhYJjDFA/M+BAZ6gppWTjKnwMcHVK4l2qiepKmsw6bwf/kkLTV9l13r6Iq5U+vrmwIDAQAB";

    protected abstract void doPay() throws PayException;
    protected abstract void handlePayResult(String resultStr, SSPayCallback callback);

    BasePaySession(PayRequest request, SSPayCallback callback) {
        this.request = request;
        mCallbackRef = new WeakReference<>(callback);
    }

    /**
     * final so every subclass goes through validation; a failed check throws PayException with
     * R.string.error_param before doPay runs.
     */
    public final void start() throws PayException{
        try {
            if (isRequestValid()) {
                doPay();
            } else {
                throw new PayException(R.string.error_param);
            }
        } catch (PayException e) {
            SSPayManager.inst().endSession(this);
            throw e;
        }
    }

    public final void notifyResult(String resultStr) {
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            handlePayResult(resultStr, mCallbackRef.get());
        } else {
            if (Logger.debug()) {
                Logger.w("PaySession", "callback is null or destroyed");
            }
        }
        // Runs even when the callback is gone, so the manager does not keep a session whose result
        // has arrived.
        SSPayManager.inst().endSession(this);
    }

    protected boolean isRequestValid() {
        if (request == null || TextUtils.isEmpty(request.sign) || TextUtils.isEmpty(request.validateStr)) {
            return false;
        }
        // After sign and validateStr are found non-empty, ttSign is checked as a SHA1withRSA
        // signature over validateStr.
        return verify(PUB_KEY,request.ttSign,request.validateStr);
    }

    private boolean verify(String pubKey, String sign, String content){
        try {
            //base64编码的公钥
            byte[] decoded = Base64.decode(pubKey.getBytes("utf-8"), Base64.DEFAULT);
            X509EncodedKeySpec ks = new X509EncodedKeySpec(decoded);
            PublicKey pubKey2 = KeyFactory.getInstance("RSA").generatePublic(ks);
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(pubKey2);
            signature.update(content.getBytes());
            return signature.verify(Base64.decode(sign,Base64.DEFAULT));
        } catch (Throwable t) {
            // Any decoding or crypto error, including a null ttSign, counts as a failed
            // verification instead of propagating.
            t.printStackTrace();
            return false;
        }
    }

    public static void setPubKey(String pubkey) {
        PUB_KEY = pubkey;
    }
}
