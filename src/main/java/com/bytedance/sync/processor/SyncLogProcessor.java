/*
 * Handles incoming Data-flagged sync messages. It validates the header, pairs each cursor with the
 * payload at the same index, sorts the pairs by cursor, and compares them with the ack cursor
 * stored in the database service for that sync id. When the batch contains the next expected
 * cursor (stored ack + 1), the entries from there on are saved as sync logs together with a new
 * ack in one database call. The ack is then sent through the message builder and the dispatcher is
 * asked to apply patches. A batch that starts past the expected cursor triggers an error report
 * and a calibration event. A batch without the expected cursor is re-acked at the unchanged
 * cursor.
 */
package com.bytedance.sync.processor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sync.SDKMonitor;
import com.bytedance.sync.interfaze.ICalibrationSender;
import com.bytedance.sync.interfaze.IFileDataCacheService;
import com.bytedance.sync.logger.LogUtils;
import com.bytedance.sync.model.DataType;
import com.bytedance.sync.persistence.IDBService;
import com.bytedance.sync.persistence.intermediate.AckLog;
import com.bytedance.sync.persistence.intermediate.SyncLog;
import com.bytedance.sync.protocal.BsyncCursor;
import com.bytedance.sync.protocal.BsyncHeader;
import com.bytedance.sync.protocal.BsyncPayload;
import com.bytedance.sync.protocal.BsyncProtocol;
import com.bytedance.sync.protocal.Bucket;
import com.bytedance.sync.protocal.Flag;
import com.bytedance.sync.protocal.IMsgBuilder;
import com.bytedance.sync.settings.Settings;
import com.bytedance.sync.settings.SyncSettings;
import com.ss.android.ug.bus.UgBusFramework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import okio.ByteString;

public class SyncLogProcessor implements IMsgProcessor {

    private final Context mContext;
    /**
     * Used only to send sync log acks, both after a batch is stored and when the old cursor is
     * re-acked.
     */
    private final IMsgBuilder mMsgSender;
    /**
     * Used only to trigger notifyPatch once a contiguous batch has been handled.
     */
    private final IDispatcher mDataProcessor;

    public SyncLogProcessor(Context context, IMsgBuilder messageSender, IDispatcher dataProcessor) {
        mContext = context;
        mMsgSender = messageSender;
        mDataProcessor = dataProcessor;
    }

    /**
     * Returns false only when the message is null, lacks a header or package type, or is not
     * flagged Data, so that another processor may take it. From the flag check on it returns true
     * even when the batch is dropped, so later failures are only logged or reported.
     */
    @Override
    public boolean process(BsyncProtocol data) {
        if (data == null) {
            LogUtils.e("data is null");
            return false;
        }
        if (data.header == null) {
            LogUtils.e("data header is null");
            return false;
        }
        if (data.header.package_ == null) {
            LogUtils.e("package type in data header is null");
            return false;
        }
        if (data.header.flag != Flag.Data) {
            return false;
        }
        if (data.header.sync_id == null) {
            LogUtils.e("sync_id is null");
            return true;
        }
        // An empty batch is claimed with nothing stored and no ack sent.
        if (data.payloads == null || data.payloads.isEmpty()) {
            return true;
        }
        // Cursors and payloads are paired by position, so unequal counts make the pairing
        // meaningless and the whole message is dropped.
        if (data.cursors.size() != data.payloads.size()) {
            LogUtils.e("cursor size is not equals to payload size");
            return true;
        }
        //create cursor - payload list
        List<Pair<BsyncCursor, BsyncPayload>> cursorPayloadList = new LinkedList<>();
        for (int i = 0; i < data.payloads.size(); i++) {
            cursorPayloadList.add(new Pair<>(data.cursors.get(i), data.payloads.get(i)));
        }

        //sort
        Collections.sort(cursorPayloadList, new Comparator<Pair<BsyncCursor, BsyncPayload>>() {
            // Sorts ascending by cursor with null cursors first. For example, cursors 7, 5, 6
            // become 5, 6, 7, which lets later steps read the smallest cursor at index 0 and the
            // largest at the end.
            @Override
            public int compare(Pair<BsyncCursor, BsyncPayload> o1, Pair<BsyncCursor, BsyncPayload> o2) {
                if (o1.first.cursor == null || o2.first.cursor == null) {
                    return o1.first.cursor == null ? (o2.first.cursor == null ? 0 : -1) : 1;
                }
                // Only the sign of the long difference is returned, so no narrowing to int can
                // flip the order.
                long diff = o1.first.cursor - o2.first.cursor;
                if (diff > 0) {
                    return 1;
                } else if (diff < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        //query ack cursor
        IDBService dbService = UgBusFramework.getService(IDBService.class);
        AckLog ackLog = null;
        try {
            // The stored ack record is looked up by the sync id as a string.
            ackLog = dbService.queryLocalCursor(String.valueOf(data.header.sync_id));
        } catch (Exception e) {
            e.printStackTrace();
            SDKMonitor.inst().ensureNotReachHere(e,"execute sql failed when queryLocalCursor when receive syncLog");
            // A failed lookup drops the message without acking, since the expected cursor cannot
            // be known.
            return true;
        }
        // With no stored record the ack cursor is 0, so the first expected cursor is 1.
        long ackCursor = ackLog == null ? 0 : ackLog.serverCursor;
        // Only Normal and Merged packages go through the continuity check. Any other type is
        // logged and the message is still reported as handled.
        switch (data.header.package_) {
            case Normal:
            case Merged:
                //check continue
                doWithContinueSyncLog(data,cursorPayloadList,ackCursor);
                break;
            default:
                LogUtils.e("not support packageType {" + data.header.package_ + "}");
                break;
        }
        return true;
    }

    /**
     * 检查游标连续性：
     * 1. 最小游标大于 ack cursor + 1 时，上报错误并发送校准事件
     * 2. 找到游标等于 ack cursor + 1 的数据，从该条开始写入 synclog 并回 ack，然后 notify patch
     * 3. 找不到时，上报错误并以原 ack cursor 回 ack
     */
    private void doWithContinueSyncLog(BsyncProtocol data, List<Pair<BsyncCursor,BsyncPayload>> cursorPayloadList, long ackCursor) {
        // Because the sort places null cursors first, a null cursor anywhere in the batch shows up
        // at index 0 and is reported as error code 3 with a calibration event.
        if (cursorPayloadList == null || cursorPayloadList.get(0) == null || cursorPayloadList.get(0).first == null || cursorPayloadList.get(0).first.cursor == null) {
            sendErrorAck(data.header.sync_id, data.header.bucket, 3, -1, ackCursor, "expected data is null when deal with synclog");
            return;
        }

        //第一条数据大于期望的游标，数据不连续
        if (cursorPayloadList.get(0).first.cursor > (ackCursor + 1)) {
            sendErrorAck(data.header.sync_id, data.header.bucket, 2, cursorPayloadList.get(0).first.cursor, ackCursor, "expected cursor {" + (ackCursor + 1) + "}, but receive cursor {" + cursorPayloadList.get(0).first.cursor + "} when save to synclog table");
            return;
        }

        // Entries with cursors up to the ack cursor were already stored, so the search skips them.
        // With ack cursor 10 and cursors 9, 10, 11, 12 the index becomes 2, and cursors 11 and 12
        // are saved.
        int index = -1;
        //找到游标等于 ack cursor + 1 的那条
        for (int i = 0; i < cursorPayloadList.size(); i++) {
            if (cursorPayloadList.get(i) != null
                    && cursorPayloadList.get(i).first != null
                    && cursorPayloadList.get(i).second != null
                    && cursorPayloadList.get(i).first.cursor != null
                    && cursorPayloadList.get(i).first.cursor == (ackCursor + 1)) {
                index = i;
                break;
            }
        }
        // 没有合适的数据
        if (index < 0) {
            long maxCursor = -1;
            // The last pair holds the highest cursor because the list is sorted; -1 is reported if
            // it cannot be read.
            Pair<BsyncCursor, BsyncPayload> maxCursorPair = cursorPayloadList.get(cursorPayloadList.size() - 1);
            BsyncCursor bsyncCursor = null;
            if (maxCursorPair != null && (bsyncCursor = maxCursorPair.first) != null && bsyncCursor.cursor != null) {
                maxCursor = bsyncCursor.cursor;
            }
            String errMsg = "expected cursor is {" + (ackCursor + 1) + "} but got max cursor is {" + maxCursor +"}";
            LogUtils.e(errMsg);
            SDKMonitor.inst().sendErrorAck(data.header.sync_id, 1, maxCursor, ackCursor, errMsg);
            AckLog ackLog = new AckLog();
            ackLog.syncId = data.header.sync_id;
            ackLog.bucket = data.header.bucket;
            ackLog.did = data.header.did;
            ackLog.uid = data.header.uid;
            ackLog.serverCursor = ackCursor;
            sendAckAsync(ackLog);
            return;
        }

        //从匹配的那条开始加
        List<Pair<BsyncCursor, BsyncPayload>> subCursorPayloadList = cursorPayloadList.subList(index, cursorPayloadList.size());

        // The sublist is a view over the sorted list that starts at the expected cursor and runs
        // to the end.
        saveToSyncLogAndAck(data.header, subCursorPayloadList);
        //通知patch文件
        notifyPatch(data.header.sync_id);
    }

    /**
     * Reports the error code, expected cursor and ack cursor to the monitor, logs the text, and
     * asks the calibration sender for a calibration event. The bucket is used only for that event.
     */
    private void sendErrorAck(long syncId, Bucket bucket, int errorCodeRequet, long expectedCursor, long ackCursor, String text) {
        SDKMonitor.inst().sendErrorAck(syncId, errorCodeRequet, expectedCursor, ackCursor, text);
        LogUtils.e("syncId = " + syncId + ": " + text);
        UgBusFramework.getService(ICalibrationSender.class).sendCalibrationEvent(syncId, bucket, text, true);
    }

    private void sendAckAsync(AckLog ackLog) {
        mMsgSender.sendSyncLogAck(ackLog);
    }

    private void notifyPatch(long syncId) {
        mDataProcessor.notifyPatch(syncId);
    }

    /**
     * Turns each pair into a SyncLog row and writes the rows plus an ack carrying the last cursor
     * in one database call. The ack is sent only after that call succeeds.
     */
    private void saveToSyncLogAndAck(BsyncHeader header, List<Pair<BsyncCursor, BsyncPayload>> cursorPayloadList) {
        // A non-positive sync id or an empty device id drops the batch with no rows and no ack.
        if (cursorPayloadList == null || cursorPayloadList.isEmpty() || header == null || header.sync_id <= 0 || TextUtils.isEmpty(header.did)) {
            LogUtils.e("data is wrong,throw it");
            return;
        }
        Settings setting = SyncSettings.inst(mContext).getSettings();
        IFileDataCacheService fileCacheService = UgBusFramework.getService(IFileDataCacheService.class);

        List<SyncLog> syncLogList = new ArrayList<>(cursorPayloadList.size());
        // Ends as the cursor of the last pair, the highest in the sorted list; for pairs 11, 12,
        // 13 the ack carries 13.
        long lastCursor = cursorPayloadList.get(0).first.cursor;
        for (Pair<BsyncCursor, BsyncPayload> cursorPayloadPair : cursorPayloadList) {
            SyncLog syncLog = new SyncLog();
            syncLog.syncId = header.sync_id;
            syncLog.did = String.valueOf(header.did);
            syncLog.userId = String.valueOf(header.uid);
            syncLog.bucket = header.bucket;
            syncLog.md5 = cursorPayloadPair.second.md5;
            syncLog.status = cursorPayloadPair.second.status;
            syncLog.business = cursorPayloadPair.second.business;
            syncLog.syncCursor = cursorPayloadPair.first.cursor;
            // A header without a timestamp falls back to BsyncHeader.DEFAULT_TS.
            syncLog.ts = header.ts == null ? BsyncHeader.DEFAULT_TS : header.ts;
            syncLog.consumeType = cursorPayloadPair.second.consume_type;
            // A missing payload is stored as an empty byte array of type ORIGIN.
            if (cursorPayloadPair.second.payload == null) {
                syncLog.data = ByteString.EMPTY.toByteArray();
                syncLog.dataType = DataType.ORIGIN;
            } else if (cursorPayloadPair.second.payload.size() > setting.getDBDataMaxSize()) {
                //存储到本地
                try {
                    // Payloads larger than the configured database limit go to the file cache
                    // under the sync id and cursor. The row keeps only the returned path, as UTF-8
                    // bytes with type FILE_PATH.
                    String filePath = fileCacheService.putData("synclog", header.sync_id, syncLog.syncCursor, cursorPayloadPair.second.payload.toByteArray());
                    if (filePath == null) {
                        LogUtils.e("save data to file failed");
                        // A failed file write drops the whole batch: no rows are inserted, no ack
                        // is sent, and the stored ack cursor stays unchanged.
                        return;
                    }
                    syncLog.data = filePath.getBytes("UTF-8");
                    syncLog.dataType = DataType.FILE_PATH;
                } catch (Exception e) {
                    // Any exception from the file cache or the encoding ends the batch the same
                    // way as a failed write.
                    LogUtils.e("UnsupportedEncodingException when save syncLog data");
                    return;
                }
            } else {
                syncLog.data = cursorPayloadPair.second.payload.toByteArray();
                syncLog.dataType = DataType.ORIGIN;
            }
            syncLogList.add(syncLog);
            lastCursor = cursorPayloadPair.first.cursor;
        }

        if (syncLogList.isEmpty()) {
            LogUtils.e("sync logs is empty,throw it");
            return;
        }

        AckLog ackLog = new AckLog();
        ackLog.syncId = header.sync_id;
        ackLog.bucket = header.bucket;
        ackLog.did = header.did;
        ackLog.uid = header.uid;
        ackLog.serverCursor = lastCursor;
        SyncLog[] syncLogArray = new SyncLog[syncLogList.size()];
        syncLogList.toArray(syncLogArray);
        // Rows and ack are written together before the ack is sent. On a failed insert nothing is
        // sent and the failure is reported to the monitor.
        try {
            IDBService dbService = UgBusFramework.getService(IDBService.class);
            dbService.insertSyncLogAndAck(syncLogArray, ackLog);
            sendAckAsync(ackLog);
        } catch (Exception e) {
            SDKMonitor.inst().ensureNotReachHere(e,"execute sql failed when insertSyncLogAndAck");
            e.printStackTrace();
        }
    }
}
