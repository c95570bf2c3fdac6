/*
 * Creates, tracks and ends WeChat payment sessions through one lazily created singleton.
 * newSession builds an IWXAPI for the given app id, registers it and reports a registration event.
 * It then parses the order and, if it is a WeChat order and WeChat is installed, makes a
 * CJWXPaySession the current session and files it by prepay id. The entry activity later looks
 * sessions up by prepay id to route responses, and endSession removes them from both places.
 */
package com.android.ttcjpaysdk.base.wxpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseSessionManager;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayRequest;
import com.android.ttcjpaysdk.base.paymentbasis.CJPaySession;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJWXUnInstalledException;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class CJWXPayManager extends CJPayBaseSessionManager {

    public static CJWXPayManager sInstance;
    /**
     * Sessions keyed by prepay id, so a response can reach its own session even when it is no
     * longer current; a second session with the same prepay id replaces the first.
     */
    public Map<String, CJPaySession> mWxPaySessionMap = new HashMap<String, CJPaySession>();

    public String getWxVersion(int api) {
        String v = "";
        String staInfo = Integer.toHexString(api);
        if (staInfo.length() < 2) {
            return v;
        }

        staInfo = staInfo.substring(1);
        v += staInfo.charAt(0) + ".";
        staInfo = staInfo.substring(1);

        while (staInfo.length() > 1) {
            int i = Integer.parseInt(staInfo.substring(0, 2), 16);
            v += i + ".";
            staInfo = staInfo.substring(2);
        }

        return v.substring(0, v.length() - 1);
    }

    public static CJWXPayManager inst() {
        if (sInstance == null) {
            sInstance = new CJWXPayManager();
        }
        return sInstance;
    }

    @Override
    public void endSession(CJPaySession session) {
        // Clears the current session only when it is this session, so ending an older session leaves a
        // newer one current.
        if (session == this.session) {
            this.session = null;
        }

        if (session instanceof CJWXPaySession) {
            String preId = ((CJWXPaySession) session).getPrePayId();
            mWxPaySessionMap.remove(preId);
        }
    }

    public CJPaySession getWxSession(String key) {
        return mWxPaySessionMap.get(key);
    }

    @Override
    public CJPaySession newSession(Activity activity, String appId, String orderStr, CJPayCallback callback, ICJPayBasisPaymentService.OnPayResultCallback payCallback)
            throws CJUnSupportedException, CJWXUnInstalledException {
        // The previous current session is dropped before anything can throw, so a failed attempt
        // leaves no current session.
        session = null;
        IWXAPI api = getWxApi(activity, appId);
        boolean apiRegister = false;
        String otherVerison = "";
        if (api != null) {
            apiRegister = api.registerApp(appId);
            otherVerison = getWxVersion(api.getWXAppSupportAPI());
        }

        JSONObject data = new JSONObject();
        try {
            data.put("method", "wxpay")
                    .put("status", apiRegister ? 1 : 0)
                    .put("is_install", 1)
                    .put("other_sdk_version", otherVerison);
        } catch (Exception ex) { }

        if (payCallback != null) {
            payCallback.onEvent("wallet_register_sdk", data.toString());
        }

        return newSession(api, CJPayRequest.parse(orderStr), callback, payCallback);
    }

    // 创建WXPaySession
    private CJPaySession newSession(IWXAPI api, CJPayRequest request, CJPayCallback cb, ICJPayBasisPaymentService.OnPayResultCallback payCallback)
            throws CJUnSupportedException, CJWXUnInstalledException {
        session = null;
        // A null parsed order returns null without error; the type check comes before the install
        // check, so an unsupported order throws CJUnSupportedException even when WeChat is
        // missing.
        if (request == null) {
            return session;
        } else if (request.type != 1) {
            throw new CJUnSupportedException();
        } else if (api == null || !api.isWXAppInstalled()){
            throw new CJWXUnInstalledException();
        }

        session = new CJWXPaySession(api, request, cb, inst(), payCallback);
        mWxPaySessionMap.put(request.prepayId, session);
        return session;
    }

    private IWXAPI getWxApi(Context context, String appId) {
        IWXAPI api = null;

        if (!TextUtils.isEmpty(appId)) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId,
                    true);
        }

        return api;
    }

}
