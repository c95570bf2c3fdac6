/*
 * Posts a batch of sync protocol messages over HTTP to the configured host's pipeline path, and
 * feeds each protocol in the reply to the message processor. A send converts the batch to bytes,
 * posts it, then Base64-decodes and parses the reply; any failure along the way leaves no
 * pipeline. On failure, an entry that allows fallback is handed once to the fallback sender with
 * its flag cleared; otherwise it is dropped with an error log.
 */
package com.bytedance.sync.net;

import android.net.Uri;
import android.util.Base64;

import com.bytedance.common.utility.NetworkClient;
import com.bytedance.sync.Configuration;
import com.bytedance.sync.SDKMonitor;
import com.bytedance.sync.interfaze.IMsgSender;
import com.bytedance.sync.logger.LogUtils;
import com.bytedance.sync.model.PayloadEntry;
import com.bytedance.sync.processor.IMsgProcessor;
import com.bytedance.sync.protocal.BsyncPipeline;
import com.bytedance.sync.protocal.BsyncProtocol;
import com.bytedance.sync.protocal.IMsgConverter;
import com.ss.android.ug.bus.UgBusFramework;

import java.util.Collections;
import java.util.List;

public class HttpMsgSender implements IMsgSender {

    private final Configuration configuration;
    private final IMsgProcessor msgProcessor;

    private final IMsgSender fallback;

    public HttpMsgSender(Configuration configuration, IMsgProcessor msgProcessor, IMsgSender fallback) {
        this.configuration = configuration;
        this.msgProcessor = msgProcessor;
        this.fallback = fallback;
    }

    @Override
    public void send(BsyncProtocol protocol, boolean canFallback) {
        PayloadEntry entry = new PayloadEntry();
        entry.canFallback = canFallback;
        // A single message is wrapped in an immutable one-element batch so that both overloads
        // share one path.
        entry.msg = Collections.singletonList(protocol);
        send(entry);
    }

    @Override
    public void send(PayloadEntry entry) {
        LogUtils.d("send msg with https : " + MsgSender.toLog(entry.msg) + ", can fallback: " + entry.canFallback);
        Uri.Builder urlBuilder = getUrl(entry.msg);
        if (urlBuilder == null) {
            LogUtils.e("mismatch url with payload:" + MsgSender.toLog(entry.msg));
            return;
        }

        // The pid and aid from the configuration tag every request.
        urlBuilder.appendQueryParameter("pid", configuration.pid)
                .appendQueryParameter("aid", configuration.aid);

        BsyncPipeline pipeline = null;

        IMsgConverter converter = UgBusFramework.getService(IMsgConverter.class);
        try {
            byte[] payloadBytes = converter.convertToBytes(entry.msg);
            // A null encoding ends the send here, without logging or fallback.
            if (payloadBytes == null) return;

            final byte[] httpResponse = NetworkClient.getDefault().post(urlBuilder.build().toString(),
                    payloadBytes, false, "application/octet-stream", false);

            // The reply body is Base64 text. Any exception from posting, decoding or parsing is
            // only printed and leaves pipeline null, which selects the failure branch.
            pipeline = converter.convertToProtocolArray(Base64.decode(httpResponse, Base64.DEFAULT));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (pipeline != null) {
            LogUtils.d("send payload success with https " + MsgSender.toLog(entry.msg));
            if (pipeline.protocol != null) {
                for (BsyncProtocol protocol : pipeline.protocol) {
                    SDKMonitor.inst().tryMonitorReceiveData(protocol, "http");
                    msgProcessor.process(protocol);
                }
            }
        } else {
            if (entry.canFallback) {
                LogUtils.d("send payload failed with https " + MsgSender.toLog(entry.msg) + ",do fallback");
                // Clearing the flag on the shared entry before handing it over stops the receiving
                // sender from falling back again, so an entry crosses transports at most once.
                entry.canFallback = false;
                if (fallback != null) {
                    fallback.send(entry);
                }
            } else {
                LogUtils.e("send payload failed with https " + MsgSender.toLog(entry.msg) + ", throw it");
            }
        }
    }

    /**
     * Only a null list yields null; otherwise the URL is the host plus /pipeline, whatever the
     * payload holds.
     */
    private Uri.Builder getUrl(List<BsyncProtocol> protocols) {
        if (protocols == null) {
            return null;
        }

        return Uri
                .parse(configuration.host)
                .buildUpon()
                .appendPath("pipeline");
    }

    @Override
    public boolean isPendingPayloadToSend() {
        return false;//do nothing
    }

}
