/*
 * Takes incoming protocol messages and notify, patch and upload requests from any thread. Each one
 * becomes an Android Message on one handler, so all the work runs in queue order on the looper's
 * thread. process drops messages that are encrypted or compressed before they are queued.
 * handleMessage offers each queued protocol message to the processor list, and the first processor
 * to claim it wins. Notify requests go to MsgNotifier, patch requests go to DataPatcher, and
 * upload items are saved and then sent through BusinessMsgSender.
 */
package com.bytedance.sync.processor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.sync.Singleton;
import com.bytedance.sync.interfaze.IDeviceInfoGetter;
import com.bytedance.sync.logger.LogUtils;
import com.bytedance.sync.persistence.intermediate.SyncLog;
import com.bytedance.sync.persistence.upload.UploadItem;
import com.bytedance.sync.protocal.BsyncProtocol;
import com.bytedance.sync.protocal.Compression;
import com.bytedance.sync.protocal.Encryption;
import com.bytedance.sync.protocal.MsgSenderWrapper;

import java.util.Arrays;
import java.util.List;

public final class MsgDispatcher implements Handler.Callback, IDispatcher {

    /**
     * Message codes that handleMessage branches on. Any other code makes handleMessage throw
     * IllegalStateException.
     */
    private static final int MSG_NOTIFY_ONCE = 107;
    private static final int MSG_PROCESS_DATA = 1001;
    private static final int MSG_NOTIFY_SYN_LOG = 1002;
    private static final int MSG_NOTIFY_SNAPSHOT = 1003;
    private static final int MSG_NOTIFY_PATCH = 1004;
    private static final int MSG_HANDLE_UPLOAD_PAYLOAD = 1005;
    private static final int MSG_SEND_PAYLOAD = 1006;

    private final Singleton<Handler> mHandler;

    private final MsgNotifier mNotifier;

    private final DataPatcher dataPatcher;

    private final BusinessMsgSender mPayloadSender;

    private final List<IMsgProcessor> mMsgProcessor;

    public MsgDispatcher(Context context, final MsgSenderWrapper msgSender,
                         final Singleton<Looper> looper, MsgNotifier mNotifier,
                         IDeviceInfoGetter iDeviceInfoGetter) {
        // The handler is built on the shared looper with this dispatcher as its callback, so every
        // message posted through it comes back to handleMessage.
        mHandler = new Singleton<Handler>() {
            @Override
            protected Handler createInstance(Object... args) {
                return new Handler(looper.get(), MsgDispatcher.this);
            }
        };
        dataPatcher = new DataPatcher(context, this, msgSender);
        mPayloadSender = new BusinessMsgSender(context, msgSender, iDeviceInfoGetter);
        // Order matters, because handleMessage stops at the first processor whose process returns
        // true. NoneMessageProcessor comes last and claims Flag.None messages that nothing earlier
        // took.
        mMsgProcessor = Arrays.<IMsgProcessor>asList(
                new NotifyMsgProcessor(msgSender),
                new SyncLogProcessor(context, msgSender, this),
                new ServerHeartBeatProcessor(mPayloadSender),
                new UploadAckProcessor(this),
                new NoneMessageProcessor()
        );
        this.mNotifier = mNotifier;
    }


    @Override
    public boolean process(BsyncProtocol message) {
        if (message == null) {
            LogUtils.e("MsgDispatcher#handleMsg data is null");
            return false;
        }
        // Only Plaintext and Uncompress messages are queued. Anything else returns false here,
        // before any processor sees it.
        if (message.header.encryption != Encryption.Plaintext) {
            LogUtils.e("MsgDispatcher#handleMsg encryption only support Plaintext type,ignore");
            return false;
        }
        if (message.header.compression != Compression.Uncompress) {
            LogUtils.e("MsgDispatcher#handleMsg compression only support Uncompress type,throw it");
            return false;
        }
        mHandler.get().obtainMessage(MSG_PROCESS_DATA, message).sendToTarget();
        return true;
    }

    @Override
    public void tryNotifyListeners() {
        // Removing pending snapshot requests first folds quick repeated calls together. For
        // example, three calls made before the looper runs leave a single MSG_NOTIFY_SNAPSHOT in
        // the queue.
        mHandler.get().removeMessages(MSG_NOTIFY_SNAPSHOT);
        mHandler.get().obtainMessage(MSG_NOTIFY_SNAPSHOT).sendToTarget();
    }

    @Override
    public void tryNotifyOneByOne(long businessId) {
        // Unlike snapshot requests, these are not folded together: each call queues its own
        // message. The id is boxed as a Long, and handleMessage skips ids that are zero or less.
        mHandler.get().obtainMessage(MSG_NOTIFY_ONCE, businessId).sendToTarget();
    }

    @Override
    public void notifyPatch(long businessId) {
        mHandler.get().obtainMessage(MSG_NOTIFY_PATCH, businessId).sendToTarget();
    }

    @Override
    public void notifyOnce(final SyncLog syncLog) {
        mHandler.get().obtainMessage(MSG_NOTIFY_SYN_LOG, syncLog).sendToTarget();
    }

    @Override
    public void saveAndSendMsg(UploadItem item) {
        mHandler.get().obtainMessage(MSG_HANDLE_UPLOAD_PAYLOAD, item).sendToTarget();
    }

    @Override
    public void trySendUploadMsg() {
        Message m = mHandler.get().obtainMessage(MSG_SEND_PAYLOAD);
        // Delayed by 1000 ms. A later call does not cancel an earlier pending one, but the first
        // MSG_SEND_PAYLOAD to run removes all the others. As a result, a burst of calls ends in
        // one sendMsg.
        mHandler.get().sendMessageDelayed(m, 1 * 1000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        if (msg.what == MSG_PROCESS_DATA) {
            if (msg.obj == null) {
                return false;
            }
            BsyncProtocol message = (BsyncProtocol) msg.obj;
            LogUtils.v("MsgDispatcher " + message.header);
            boolean handle = false;
            // Stops at the first processor that returns true. If none does, the message is only
            // logged as unhandled.
            for (IMsgProcessor processor : mMsgProcessor) {
                if (processor.process(message)) {
                    handle = true;
                    LogUtils.v("MsgDispatcher handled by " + processor + message.header);
                    break;
                }
            }
            if (!handle) {
                LogUtils.e("no one handle this message: " + message.header);
            }
            // Every handled branch returns false. The handler still treats the message as handled.
            return false;
        } else if (msg.what == MSG_NOTIFY_SYN_LOG) {
            LogUtils.d("MsgDispatcher handle notify syncLog " + msg.obj);
            mNotifier.handleSyncLog((SyncLog) msg.obj);
            return false;
        } else if (msg.what == MSG_NOTIFY_SNAPSHOT) {
            LogUtils.d("MsgDispatcher try notify business");
            mNotifier.notifySnapshots();
            return false;
        } else if (msg.what == MSG_NOTIFY_PATCH) {
            LogUtils.d("MsgDispatcher try patch...");
            dataPatcher.patch((Long) msg.obj);
            return false;
        } else if (msg.what == MSG_HANDLE_UPLOAD_PAYLOAD) {
            LogUtils.d("MsgDispatcher handle send payload event " + msg.obj);
            mPayloadSender.saveMsg((UploadItem) msg.obj);
            // Each saved item queues an immediate send. That send also clears any delayed send
            // still pending from trySendUploadMsg.
            mHandler.get().obtainMessage(MSG_SEND_PAYLOAD).sendToTarget();
            return false;
        } else if (msg.what == MSG_SEND_PAYLOAD) {
            LogUtils.d("MsgDispatcher handle send payload event");
            // Clears every pending send, delayed ones included, so the sendMsg below covers all of
            // them.
            mHandler.get().removeMessages(MSG_SEND_PAYLOAD);
            mPayloadSender.sendMsg();
            return false;
        } else if (msg.what == MSG_NOTIFY_ONCE) {
            // Unboxes the Long queued by tryNotifyOneByOne.
            long businessId = (Long) msg.obj;
            if (businessId > 0) {
                mNotifier.notifyOnce(businessId);
            }
            return false;
        } else {
            throw new IllegalStateException("not support message, what = " + msg.what);
        }
    }
}
