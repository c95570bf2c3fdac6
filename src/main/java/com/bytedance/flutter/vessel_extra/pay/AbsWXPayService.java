/*
 * Runs a bound Android service that takes WeChat pay requests from clients over a Messenger and
 * returns each result to the client that sent it. A client sends MSG_SEND_REQUEST with a Bundle
 * holding prepayid, an XOR-encoded request and taskintent. The service stores the reply Messenger
 * under the prepay id and starts a session through SSPayManager. The session's callback posts
 * MSG_NOTIFY_RESULT back to this same Messenger, and handleMsg forwards it to the stored client. A
 * MSG_NOTIFY_RECEIVED from the client drops both maps' entries for that prepay id, and unbind, bad
 * input or a caught failure stops the service if no client is registered.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsWXPayService extends Service implements WeakHandler.IHandler {

    /**
     * Reply Messengers keyed by prepay id. An entry is added on each valid send request and
     * removed only on MSG_NOTIFY_RECEIVED, and whether the map is empty decides if the service may
     * stop.
     */
    private Map<String, Messenger> mClientMessagerMap = new HashMap<>();
    /**
     * Holds each WxPayCallBack strongly, keyed by prepay id, because the session keeps its
     * callback only through a WeakReference; without this entry the callback could be collected
     * before the result arrives.
     */
    private Map<String, WxPayCallBack> mWxCallBackMap = new HashMap<>();

    public final static int MSG_SEND_REQUEST = 0;
    public final static int MSG_NOTIFY_RESULT = 1;
    public final static int MSG_NOTIFY_RECEIVED = 2;

    /**
     * Created in onCreate around a WeakHandler, so every inbound message goes through handleMsg,
     * including results posted by WxPayCallBack.
     */
    Messenger mMessenger;

    @Override
    public void onCreate() {
        Logger.d("WXPayService", "onCreate " + this);
        WeakHandler handler = new WeakHandler(this);
        mMessenger = new Messenger(handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d("WXPayService", "onBind " + this);
        return mMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.d("WXPayService", "onUnBind " + this);
        // Stops only when no client is waiting on a prepay id, so a pending payment keeps the
        // service alive after the last unbind.
        if (mClientMessagerMap.isEmpty()) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void handleMsg(Message msg) {
        try {
            Logger.d("WXPayService", "handleMsg msg.what = " + msg.what);
            switch (msg.what) {
                case MSG_SEND_REQUEST:
                    // Without a replyTo there is nowhere to return a result, so the request is
                    // dropped and the service is not stopped.
                    if (msg.replyTo != null) {
                        Messenger replyTo = msg.replyTo;
                        Bundle data = (Bundle) msg.obj;
                        String prePayId = data.getString("prepayid");
                        String request = data.getString("request");
                        if (request != null) {
                            // The request arrives XOR-encoded and is decoded here, before the
                            // emptiness check and before it is parsed.
                            request = StringUtils.decryptWithXor(request);
                        }
                        String taskIntent = data.getString("taskintent");
                        if (TextUtils.isEmpty(prePayId) || TextUtils.isEmpty(request)) {
                            if (mClientMessagerMap.isEmpty()) {
                                stopSelf();
                            }
                            return;
                        }
                        Logger.d("WXPayService", "prePayId = " + prePayId + " send_request request = " + request);
                        // Registered before the session starts, because a synchronous failure
                        // inside handleSendRequest reports through the callback, and that result
                        // is later looked up in this map.
                        mClientMessagerMap.put(prePayId, replyTo);
                        handleSendRequest(prePayId, replyTo, request,taskIntent);
                    }
                    break;
                case MSG_NOTIFY_RESULT:
                    Bundle data = (Bundle) msg.obj;
                    String prePayId = data.getString("prepayid");
                    String result = data.getString("result");
                    if (TextUtils.isEmpty(prePayId)) {
                        if (mClientMessagerMap.isEmpty()) {
                            stopSelf();
                        }
                        return;
                    }
                    Logger.d("WXPayService", "prePayId = " + prePayId + " notify result = " + result);
                    // A result for a prepay id that is not in the map, such as one already
                    // acknowledged with MSG_NOTIFY_RECEIVED, is dropped.
                    Messenger clientMessenger = mClientMessagerMap.get(prePayId);
                    if (clientMessenger != null) {
                        Message clientMsg = Message.obtain(null, MSG_NOTIFY_RESULT);
                        // The incoming Bundle is forwarded as is, so the client receives the same
                        // prepayid and result keys.
                        clientMsg.obj = msg.obj;
                        clientMessenger.send(clientMsg);
                    }
                    break;
                case MSG_NOTIFY_RECEIVED:
                    Bundle receiveData = (Bundle) msg.obj;
                    String recievePrePayId = receiveData.getString("prepayid");
                    if (TextUtils.isEmpty(recievePrePayId)) {
                        if (mClientMessagerMap.isEmpty()) {
                            stopSelf();
                        }
                        return;
                    }
                    Logger.d("WXPayService", "prePayId = " + recievePrePayId + " notify received");
                    // The client's acknowledgement ends tracking of this payment; once the map is
                    // empty, the next onUnbind stops the service.
                    if (mClientMessagerMap.containsKey(recievePrePayId)) {
                        mClientMessagerMap.remove(recievePrePayId);
                    }
                    if (mWxCallBackMap.containsKey(recievePrePayId)) {
                        mWxCallBackMap.remove(recievePrePayId);
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable t) {
            // Any failure, such as a msg.obj that is not a Bundle or a send to a client whose
            // process has died, is swallowed here and only decides whether to stop.
            if (mClientMessagerMap.isEmpty()) {
                stopSelf();
            }
        }
    }

    /**
     * Supplied by subclasses; a new instance is requested for each send request and handed to the
     * session.
     */
    protected abstract IWXAPI createWxApi();

    /**
     * Creates the callback first so every failure path below can report through it. Each caught
     * exception becomes onPayResult(-2, "-1"), which reaches the client as a MSG_NOTIFY_RESULT
     * with result "-1".
     */
    private void handleSendRequest(String prepayId, Messenger replyTo, String request,String taskIntent) {

        if (TextUtils.isEmpty(prepayId) || replyTo == null || TextUtils.isEmpty(request))
            return;

        IWXAPI wxApi = createWxApi();
        WxPayCallBack callBack = null;
        try {
            callBack = new WxPayCallBack(prepayId);
            mWxCallBackMap.put(prepayId, callBack);
            // Activity is null here, so only a WeChat session can come back. Any type other than 1
            // or 2 throws UnsupportedPayException, and type 2 returns null, so nothing starts.
            SSPaySession session = SSPayManager.inst().newSession(null, wxApi, request, callBack);
            if (session instanceof WXPaySession) {
                WXPaySession wxPaySession = (WXPaySession) session;
                // Passes the client's taskintent to the session together with the
                // back-to-third-app flag.
                wxPaySession.setNeedBackToThirdApp(true);
                wxPaySession.setThirdAppTaskIntent(taskIntent);
            }
            if (session != null) {
                session.start();
            }
        } catch (WXNotInstalledException e) {
            UIUtils.displayToast(this, "\u5fae\u4fe1\u672a\u5b89\u88c5");
            if (callBack != null) {
                callBack.onPayResult(-2, "-1");
            }
        } catch (UnsupportedPayException e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onPayResult(-2, "-1");
            }
        } catch (PayException e) {
            if (e.getErrResId() > 0) {
                UIUtils.displayToast(this, e.getErrResId());
            }
            if (callBack != null) {
                callBack.onPayResult(-2, "-1");
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onPayResult(-2, "-1");
            }
        }
    }

    /**
     * Turns a session result into a MSG_NOTIFY_RESULT posted to the service's own Messenger, so
     * delivery to the client happens later in handleMsg. Only the result string is sent; errCode
     * is not.
     */
    class WxPayCallBack implements SSPayCallback {

        String prePayId;

        public WxPayCallBack(String prePayId) {
            this.prePayId = prePayId;
        }

        @Override
        public void onPayResult(int errCode, String result) {
            try {
                Bundle data = new Bundle();
                data.putString("prepayid", prePayId);
                data.putString("result", result);
                Message msg = Message.obtain(null, MSG_NOTIFY_RESULT);
                msg.obj = data;
                mMessenger.send(msg);
            } catch (Throwable t) {
            }
        }
    }
}
