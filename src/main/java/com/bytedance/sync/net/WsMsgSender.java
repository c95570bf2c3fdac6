/*
 * Sends a batch of protocol messages over the WebSocket service, and waits briefly for a
 * connection when the socket is down. Each protocol is converted to a channel message. If the
 * socket is not connected, the calling thread waits on a lock for up to five seconds;
 * onWsStatusChanged cuts the wait short when the status keeper reports a connection. If the socket
 * is still disconnected and the network is reachable, a batch that allows fallback goes to the
 * callback sender as a new entry that cannot fall back again; otherwise the batch is dropped.
 */
package com.bytedance.sync.net;

import android.content.Context;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.bytedance.sync.Configuration;
import com.bytedance.sync.interfaze.IMsgSender;
import com.bytedance.sync.interfaze.IWsService;
import com.bytedance.sync.logger.LogUtils;
import com.bytedance.sync.model.PayloadEntry;
import com.bytedance.sync.protocal.BsyncProtocol;
import com.bytedance.sync.protocal.IMsgConverter;
import com.ss.android.ug.bus.UgBusFramework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WsMsgSender implements IMsgSender, WsStatusKeeper.onWsStatusChangedListener {

    private final Object mLock = new Object();
    private final IWsService wsService;
    private final IMsgSender callback;
    private final Context context;

    public WsMsgSender(Context context, Configuration configuration, WsStatusKeeper wsStatusKeeper, IMsgSender callback) {
        this.context = context;
        this.wsService = configuration.wsService;
        this.callback = callback;
        // Registering here lets connect events wake a waiting send.
        wsStatusKeeper.addWsStatusChangedListener(this);
    }

    @Override
    public void send(BsyncProtocol protocol, boolean canFallback) {
        PayloadEntry entry = new PayloadEntry();
        entry.canFallback = canFallback;
        entry.msg = Collections.singletonList(protocol);
        send(entry);
    }

    @Override
    public void send(PayloadEntry entry) {
        LogUtils.d("try send msg to ws : " + MsgSender.toLog(entry.msg) + ", can fallback: " + entry.canFallback);
        // Entries that must use HTTPS skip the socket entirely and go straight to the callback.
        if (entry.forceHttps) {
            callback.send(entry);
            return;
        }

        if (entry != null && entry.msg != null && !entry.msg.isEmpty()) {
            List<WsChannelMsg> messages = new ArrayList<>();

            IMsgConverter converter = UgBusFramework.getService(IMsgConverter.class);
            for (BsyncProtocol msg : entry.msg) {

                // Protocols the converter cannot map come back as null and are dropped from the
                // batch.
                WsChannelMsg wsChannelMsg = converter.convertToWsMsg(msg);
                if (wsChannelMsg != null) {
                    messages.add(wsChannelMsg);
                }
            }

            if (wsService.isConnect()) {
                for (WsChannelMsg message : messages) {
                    wsService.send(message);
                }
                LogUtils.d("send msg to ws " + MsgSender.toLog(entry.msg));
            } else {
                try {
                    synchronized (mLock) {
                        LogUtils.d("ws not connect, sleep...");
                        // Blocks the calling thread for up to 5000 ms or until notified; when
                        // reached through MsgSender's queue, that is the single network thread.
                        mLock.wait(5000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The connection is checked again because the wait also ends on timeout or
                // interruption without a connection.
                if (wsService.isConnect()) {
                    for (WsChannelMsg message : messages) {
                        wsService.send(message);
                    }
                    LogUtils.d("send msg to ws " + MsgSender.toLog(entry.msg));
                } else {
                    if (entry.canFallback) {
                        fallbackToHttp(entry.msg);
                    } else {
                        LogUtils.e("send payload failed with ws " + MsgSender.toLog(entry.msg) + ", throw it");
                    }
                }
            }
        } else {
            LogUtils.e("msg is null ,not send");
        }
    }


    @Override
    public void onWsStatusChanged(boolean isConnected) {
        if (isConnected) {
            synchronized (mLock) {
                LogUtils.d("notify ws connected");
                mLock.notifyAll();
            }
        }
    }

    private void fallbackToHttp(List<BsyncProtocol> payloadList) {
        LogUtils.d("ws not connect, fallback to http...");
        // With no network, the batch is dropped rather than tried over HTTP.
        if (NetworkUtils.isNetworkAvailableFast(context)) {
            PayloadEntry entry = new PayloadEntry();
            entry.msg = payloadList;
            // A fresh entry with fallback off keeps the HTTP sender from returning the batch to
            // the socket.
            entry.canFallback = false;
            callback.send(entry);
        } else {
            LogUtils.e("net not available," + "throw msg " + MsgSender.toLog(payloadList));
        }
    }

    @Override
    public boolean isPendingPayloadToSend() {
        return false;//do nothing
    }

}
