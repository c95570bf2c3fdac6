/*
 * Handles ACK-flagged messages that confirm uploaded data. It takes the highest positive cursor
 * among the message's cursors and reports it to the monitor. It then has the database service
 * delete the upload data for that sync id and cursor, and asks the dispatcher to try sending the
 * next upload message. Messages with other flags are left to other processors.
 */
package com.bytedance.sync.processor;

import com.bytedance.sync.SDKMonitor;
import com.bytedance.sync.logger.LogUtils;
import com.bytedance.sync.persistence.IDBService;
import com.bytedance.sync.protocal.BsyncCursor;
import com.bytedance.sync.protocal.BsyncProtocol;
import com.bytedance.sync.protocal.Flag;
import com.ss.android.ug.bus.UgBusFramework;

final class UploadAckProcessor implements IMsgProcessor {

    private final IDispatcher mDispatcher;

    UploadAckProcessor(IDispatcher processor) {
        this.mDispatcher = processor;
    }

    @Override
    public boolean process(BsyncProtocol data) {
        if (data.header == null) {
            return false;
        }
        if (data.header.flag != Flag.ACK) {
            return false;
        }
        doAfterReceiveAck(data);
        return true;
    }

    private void doAfterReceiveAck(BsyncProtocol data) {
        if (data.header == null || data.header.sync_id == null) {
            return;
        }
        // Payloads must be present as a list but are otherwise not read.
        if (data.cursors == null || data.payloads == null) {
            return;
        }
        if (data.cursors.isEmpty() || data.cursors.get(0) == null) {
            return;
        }
        long syncId = data.header.sync_id;
        //取最大值
        long currentGetCurosr = 0;
        for (BsyncCursor bsyncCursor : data.cursors) {
            if (bsyncCursor == null) {
                continue;
            }

            if (bsyncCursor.cursor == null) {
                continue;
            }

            if (bsyncCursor.cursor > currentGetCurosr) {
                currentGetCurosr = bsyncCursor.cursor;
            }
        }
        if (currentGetCurosr <= 0) {
            return;
        }

        SDKMonitor.inst().monitorServerAck(syncId, currentGetCurosr, data.header.bucket);

        LogUtils.d("received ack, try send next upload payload");
        IDBService dbService = UgBusFramework.getService(IDBService.class);
        try {
            dbService.deleteUploadData(syncId, currentGetCurosr);
            // The next upload is attempted only after the delete succeeds; a database failure is
            // reported and stops here.
            mDispatcher.trySendUploadMsg();
        } catch (Exception e) {
            SDKMonitor.inst().ensureNotReachHere(e,"execute sql failed when deleteUploadData");
            e.printStackTrace();
        }
    }

}
