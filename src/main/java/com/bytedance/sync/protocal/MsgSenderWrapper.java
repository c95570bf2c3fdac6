/*
 * Turns lifecycle events, log acknowledgements, calibrations, uploads and polls into BsyncProtocol
 * messages and passes them to an IMsgSender. Every header comes from the shared header() helper,
 * which stamps the current time and the fixed Normal, Plaintext and Uncompress settings. Single
 * messages go through mSender.send(msg, true). Lifecycle events and polls are grouped into one
 * PayloadEntry list that carries its own delivery flag.
 */
package com.bytedance.sync.protocal;

import com.bytedance.sync.interfaze.IMsgSender;
import com.bytedance.sync.model.PayloadEntry;
import com.bytedance.sync.model.StartUpData;
import com.bytedance.sync.persistence.intermediate.AckLog;
import com.bytedance.sync.persistence.upload.UploadItem;
import com.bytedance.sync.user.AccountEventSynchronizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okio.ByteString;

/**
 * Builds the outbound protocol messages (plain, uncompressed) and hands them to the sender.
 */
public final class MsgSenderWrapper implements IMsgBuilder {
    private final IMsgSender mSender;

    public MsgSenderWrapper(IMsgSender sender) {
        mSender = sender;
    }

    /**
     * ts is read on each call, so headers built in one batch may carry slightly different
     * timestamps.
     */
    private static BsyncHeader.Builder header(long syncId, Bucket bucket, String did, String uid, Flag flag) {
        return new BsyncHeader.Builder()
                .sync_id(syncId)
                .bucket(bucket)
                .did(did)
                .uid(uid)
                .flag(flag)
                .ts(System.currentTimeMillis())
                .package_(PackageType.Normal)
                .encryption(Encryption.Plaintext)
                .compression(Compression.Uncompress);
    }

    /**
     * Wraps a cursor value in a one-field message; callers place it in a singleton list or in
     * index order next to payloads.
     */
    private static BsyncCursor cursor(long cursor) {
        return new BsyncCursor.Builder().cursor(cursor).build();
    }

    @Override
    public void send(BsyncProtocol msg) {
        mSender.send(msg, true);
    }

    @Override
    public void sendLifeCycleEvent(AccountEventSynchronizer.DeviceInfo deviceInfo, List<StartUpData> startUpDataList, AppEventType appEventType) {
        if (deviceInfo == null) {
            return;
        }
        List<BsyncProtocol> list = new ArrayList<>();
        // The event number is sent as its decimal text in UTF-8, so a value of 2 becomes the bytes
        // of "2".
        ByteString event = ByteString.encodeUtf8(String.valueOf(appEventType.getValue()));
        // With no startup data, one header-only message goes out under sync id 0 and the Device
        // bucket. Otherwise each startup entry gets its own message with its sync id, bucket and
        // cursor.
        if (startUpDataList == null || startUpDataList.isEmpty()) {
            BsyncHeader.Builder h = header(0, Bucket.Device, deviceInfo.did, deviceInfo.uid, Flag.Event);
            h.infos.put(InfoKey.AppEvent.getValue(), event);
            list.add(new BsyncProtocol.Builder().header(h.build()).build());
        } else {
            for (StartUpData data : startUpDataList) {
                BsyncHeader.Builder h = header(data.syncId, data.bucket, deviceInfo.did, deviceInfo.uid, Flag.Event);
                h.infos.put(InfoKey.AppEvent.getValue(), event);
                list.add(new BsyncProtocol.Builder().header(h.build())
                        .cursors(Collections.singletonList(cursor(data.cursor))).build());
            }
        }
        // Both branches end in this one PayloadEntry, so all lifecycle messages travel in a single
        // send with canFallback set.
        PayloadEntry entry = new PayloadEntry();
        entry.canFallback = true;
        entry.msg = list;
        mSender.send(entry);
    }

    @Override
    public void sendSyncLogAck(AckLog ack) {
        if (ack == null) {
            return;
        }
        // An ACK carries exactly one cursor, the server cursor recorded in the AckLog.
        BsyncProtocol msg = new BsyncProtocol.Builder()
                .header(header(ack.syncId, ack.bucket, ack.did, ack.uid, Flag.ACK).build())
                .cursors(Collections.singletonList(cursor(ack.serverCursor)))
                .build();
        mSender.send(msg, true);
    }

    @Override
    public void sendCalibrationEvent(long syncId, Bucket bucket, String reason) {
        // Calibration headers carry no device or user id, and a null reason leaves the infos map
        // without a Params entry.
        BsyncHeader.Builder h = header(syncId, bucket, null, null, Flag.Calibration);
        if (reason != null) {
            h.infos.put(InfoKey.Params.getValue(), ByteString.encodeUtf8(reason));
        }
        mSender.send(new BsyncProtocol.Builder().header(h.build()).build(), true);
    }

    @Override
    public void sendPayload(long syncId, List<UploadItem> uploadDataSet, boolean ackMark) {
        if (uploadDataSet == null || uploadDataSet.isEmpty()) {
            return;
        }
        // The header takes bucket, did and uid from the first item only, so those values of later
        // items are not sent.
        UploadItem first = uploadDataSet.get(0);
        List<BsyncCursor> cursors = new ArrayList<>();
        List<BsyncPayload> payloads = new ArrayList<>();
        // Cursors and payloads are appended in the same loop, so index i of each list refers to
        // the same upload item; three items give three cursors and three payloads.
        for (UploadItem item : uploadDataSet) {
            cursors.add(cursor(item.cursor));
            payloads.add(new BsyncPayload.Builder()
                    .business(item.businessId)
                    .payload(item.data == null ? ByteString.EMPTY : ByteString.of(item.data))
                    .build());
        }
        BsyncProtocol msg = new BsyncProtocol.Builder()
                .header(header(syncId, first.bucket, first.did, first.uid, Flag.Data).build())
                .cursors(cursors)
                .payloads(payloads)
                .build();
        mSender.send(msg, true);
    }

    @Override
    public void sendPoll(List<AckLog> ackList) {
        if (ackList == null || ackList.isEmpty()) {
            return;
        }
        List<BsyncProtocol> list = new ArrayList<>();
        // Builds one Poll message per AckLog, each with that log's server cursor, and sends them
        // all as one batch.
        for (AckLog ack : ackList) {
            list.add(new BsyncProtocol.Builder()
                    .header(header(ack.syncId, ack.bucket, ack.did, ack.uid, Flag.Poll).build())
                    .cursors(Collections.singletonList(cursor(ack.serverCursor)))
                    .build());
        }
        // Polls are the HTTP compensation for a missing WebSocket push.
        PayloadEntry entry = new PayloadEntry();
        entry.forceHttps = true;
        entry.msg = list;
        mSender.send(entry);
    }

    @Override
    public boolean isPendingPayloadToSend() {
        return mSender.isPendingPayloadToSend();
    }
}
