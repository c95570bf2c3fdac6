/*
 * Keeps one process-wide registry of payment sessions. newSession parses the request string into a
 * PayRequest and picks the session type by request.type. It remembers the newest session as
 * current and indexes WeChat sessions by prepay id, so a later result can be matched through
 * getWxSession. endSession, called by BasePaySession, clears the current slot if it matches and
 * removes WeChat sessions from the map.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public final class SSPayManager {
    private static SSPayManager sInstance;
    private SSPaySession mCurrentSession;
    private Handler mHandler;
    private Map<String, SSPaySession> mWxPaySessionMap = new HashMap<>();

    public SSPayManager() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static SSPayManager inst() {
        if (sInstance == null) {
            sInstance = new SSPayManager();
        }
        return sInstance;
    }

    public SSPaySession newSession(Activity activity, IWXAPI wxApi, String request, SSPayCallback callback) throws WXNotInstalledException, UnsupportedPayException {
        // Cleared before parsing, so a request that parses to null leaves currentSession()
        // returning null.
        mCurrentSession = null;
        PayRequest payRequest = PayRequest.parse(request);
        return newSession(activity, wxApi, payRequest, callback);
    }

    private SSPaySession newSession(Activity activity, IWXAPI wxApi, PayRequest request, SSPayCallback callback) throws WXNotInstalledException, UnsupportedPayException {
        mCurrentSession = null;
        if (request == null) {
            return mCurrentSession;
        }
        // Only type 1 (WeChat) and type 2 (Alipay) are accepted; for example, type 3 throws
        // UnsupportedPayException.
        if (request.type != 2 && request.type != 1) {
            throw new UnsupportedPayException();
        }
        if (request.type == 1) {// wx pay
            if (wxApi == null || !wxApi.isWXAppInstalled()) {
                throw new WXNotInstalledException();
            }
            mCurrentSession = new WXPaySession(wxApi, request, callback);
            // Indexed by prepayId so the WeChat result, which arrives separately, can find this
            // session; a second request with the same prepayId replaces the entry.
            mWxPaySessionMap.put(request.prepayId, mCurrentSession);
        } else if (request.type == 2 && activity != null) {//alipay
            mCurrentSession = new AliPaySession(activity, request, callback);
        }
        return mCurrentSession;
    }

    public SSPaySession currentSession() {
        return mCurrentSession;
    }

    public SSPaySession getWxSession(String prepayId) {
        return mWxPaySessionMap.get(prepayId);
    }

    void endSession(SSPaySession session) {
        // Compared by identity, so ending an older session does not clear a newer current one.
        if (session == mCurrentSession) {
            mCurrentSession = null;
            if (Logger.debug()) {
                Logger.d("PaySession", "end session");
            }
        }

        if (session instanceof WXPaySession) {
            WXPaySession wxPaySession = (WXPaySession) session;
            String prepayId = wxPaySession.getPrePayId();
            mWxPaySessionMap.remove(prepayId);
        }
    }
}
