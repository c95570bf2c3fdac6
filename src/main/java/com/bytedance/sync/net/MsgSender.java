/*
 * Queues outgoing payload batches and drains them on the network thread, routing each batch to
 * HTTP or to the WebSocket sender. It builds the two senders so that each one's fallback is the
 * other, and a fallback monitor event is recorded first. Callers only enqueue; the processing flag
 * keeps at most one drain task outstanding, and a drain task resubmits itself if entries arrived
 * while it was finishing. isPendingPayloadToSend reports whether any queued batch still holds a
 * data-flagged protocol.
 */
package com.bytedance.sync.net;

import android.content.Context;

import com.bytedance.sync.Configuration;
import com.bytedance.sync.SDKMonitor;
import com.bytedance.sync.interfaze.IMsgSender;
import com.bytedance.sync.logger.LogUtils;
import com.bytedance.sync.model.PayloadEntry;
import com.bytedance.sync.processor.IMsgProcessor;
import com.bytedance.sync.protocal.BsyncProtocol;
import com.bytedance.sync.protocal.Flag;
import com.bytedance.sync.settings.Settings;
import com.bytedance.sync.settings.SyncSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MsgSender implements IMsgSender {

    private final WsMsgSender mWsSender;
    private final IMsgSender mHttpSender;
    /**
     * True while a drain task is submitted or running; it is changed only while holding this
     * object's monitor.
     */
    private final AtomicBoolean processing = new AtomicBoolean(false);
    private final LinkedBlockingQueue<PayloadEntry> mMessageDequeue = new LinkedBlockingQueue<>();
    private final Context context;

    public MsgSender(Context context, Configuration configuration, WsStatusKeeper wsStatusKeeper, IMsgProcessor msgProcessor) {
        this.context = context;
        // WebSocket failures go to HTTP, and the monitor event is marked true for this direction.
        mWsSender = new WsMsgSender(context, configuration, wsStatusKeeper, new IMsgSender() {
            @Override
            public void send(BsyncProtocol protocol, boolean canFallback) {
                //fallback
                SDKMonitor.inst().monitorFallback(protocol, true);
                if (mHttpSender != null) {
                    mHttpSender.send(protocol, false);
                }
            }

            @Override
            public void send(PayloadEntry entry) {
                SDKMonitor.inst().monitorFallback(entry.msg, true);
                //fallback
                if (mHttpSender != null) {
                    mHttpSender.send(entry);
                }
            }

            @Override
            public boolean isPendingPayloadToSend() {
                if (mHttpSender != null) {
                    mHttpSender.isPendingPayloadToSend();
                }
                return false;
            }
        });

        // HTTP failures go to WebSocket with the monitor flag false. The entry arrives with
        // canFallback already cleared, so the WebSocket sender will not send it back.
        mHttpSender = new HttpMsgSender(configuration, msgProcessor, new IMsgSender() {
            @Override
            public void send(BsyncProtocol protocol, boolean canFallback) {
                //fallback
                SDKMonitor.inst().monitorFallback(protocol, false);
                mWsSender.send(protocol, false);
            }

            @Override
            public void send(PayloadEntry entry) {
                SDKMonitor.inst().monitorFallback(entry.msg, false);
                mWsSender.send(entry);
            }

            @Override
            public boolean isPendingPayloadToSend() {
                return mWsSender.isPendingPayloadToSend();
            }
        });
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
        LogUtils.d("offer msg to dequeue : " + toLog(entry.msg) + ", can fallback: " + entry.canFallback);
        // The entry is enqueued before the lock is taken, so a draining task that checks emptiness
        // afterwards will see it.
        mMessageDequeue.offer(entry);

        synchronized (this) {
            // Only the caller that flips the flag from false to true submits a task; other callers
            // rely on the running task to pick up their entry.
            if (processing.compareAndSet(false, true)) {
                NetThreadPool.submit(new SendMsgTask());
            }
        }

    }

    @Override
    public boolean isPendingPayloadToSend() {
        // The queue is copied before iterating, so concurrent offers and polls do not disturb the
        // scan.
        synchronized (MsgSender.class) {
            // iterate over a snapshot of the queue
            List<PayloadEntry> entries = new ArrayList<>(mMessageDequeue);
            for (PayloadEntry ph : entries) {
                if (ph.msg != null) {
                    for (BsyncProtocol payloadWrapper : ph.msg) {
                        if (payloadWrapper != null) {
                            // Only protocols flagged as data count as pending; other flags in the
                            // queue are ignored.
                            if (payloadWrapper.header.flag == Flag.Data) {//only data payloads count as pending
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
    }

    public static String toLog(List<BsyncProtocol> protocols) {
        return protocols == null ? null : protocols.toString();
    }


    private class SendMsgTask implements Runnable {

        @Override
        public void run() {
            Settings settings = SyncSettings.inst(context).getSettings();
            LogUtils.d("start send msg to server....");
            try {
                for (; ; ) {
                    PayloadEntry entry = mMessageDequeue.poll();
                    if (entry == null) {
                        break;
                    }
                    // A settings channel of 1, or a forceHttps entry, goes over HTTP. Any other
                    // channel uses the WebSocket sender, which may block for up to 5 seconds while
                    // it waits for a connection.
                    if (settings.getChannel() == 1 || entry.forceHttps) {
                        mHttpSender.send(entry);
                    } else {
                        mWsSender.send(entry);
                    }
                }
            } finally {
                // This runs under the same lock that send uses. If an entry was offered after the
                // last poll, the task is resubmitted; otherwise the flag is cleared so that the
                // next send starts a new task. Running this in finally also resets the flag if a
                // sender throws.
                synchronized (MsgSender.this) {
                    boolean empty = mMessageDequeue.isEmpty();
                    processing.set(!empty);
                    if (!empty) {
                        NetThreadPool.submit(new SendMsgTask());
                    }
                }
            }
            LogUtils.d("send msg to server finish");
        }
    }

}
