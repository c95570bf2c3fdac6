/*
 * Receives WeChat callbacks and hands each one back to the session that started the payment. Each
 * new or repeated launch goes to handleIntent, where the current WeChat session's IWXAPI parses
 * the intent and calls onResp on this activity. handleResp then finds the session by prepay id,
 * reports the error code and may reopen the caller's task. Both entry points finish right after
 * handling, so the activity never shows content of its own.
 */
package com.android.ttcjpaysdk.base.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.CJPaySession;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class CJWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public void handleIntent(Intent data) {
        CJPaySession session = CJWXPayManager.inst().currentSession();
        // Only a WeChat session owns an IWXAPI that can decode the intent, so with no such session
        // current the intent is dropped.
        if (session == null || !(session instanceof CJWXPaySession)) {
            return;
        }

        IWXAPI api = ((CJWXPaySession) session).getApi();
        if (api != null) {
            api.handleIntent(data, this);
        }
    }

    public boolean isFromCJPay() {
        CJWXPayManager manager = CJWXPayManager.inst();
        return manager.currentSession() != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent(getIntent());
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        handleResp(baseResp);
    }

    public void handleResp(BaseResp baseResp) {

        // Responses that are not pay responses are ignored. The session found by prepay id takes
        // precedence over the current one, so a response still reaches its own session after a
        // newer payment started; if the id is not in the map, session becomes null and nothing is
        // notified.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            CJPaySession session = CJWXPayManager.inst().currentSession();
            if (baseResp instanceof PayResp) {
                PayResp resp = (PayResp) baseResp;
                session = CJWXPayManager.inst().getWxSession(resp.prepayId);
            }

            if (session != null) {
                session.notifyResult(String.valueOf(baseResp.errCode));

                if (session instanceof CJWXPaySession) {
                    if (((CJWXPaySession) session).isNeedBackToThirdApp()) {
                        // Any exception from parsing the intent URI or starting it is caught, so
                        // the activity still finishes below.
                        try {
                            String thirdAppTaskIntentStr = ((CJWXPaySession) session).getThirdAppTaskIntent();
                            if (!TextUtils.isEmpty(thirdAppTaskIntentStr)) {
                                Intent intent = Intent.parseUri(thirdAppTaskIntentStr, Intent.URI_INTENT_SCHEME);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (Exception exp) {

                        }
                    }

                    // 本Activity不希望有动画
                    finish();
                    overridePendingTransition(0, 0);
                }
            }

        }
    }
}
