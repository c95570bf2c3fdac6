/*
 * Bus service that turns sync state into outgoing protocol messages and sends them.
 * SyncLogProcessor reaches it only through sendSyncLogAck, both after storing a batch and when
 * re-acking an unchanged cursor. isPendingPayloadToSend lets callers ask whether upload data is
 * still waiting.
 */
package com.bytedance.sync.protocal;

import com.bytedance.sync.model.StartUpData;
import com.bytedance.sync.persistence.intermediate.AckLog;
import com.bytedance.sync.persistence.upload.UploadItem;
import com.bytedance.sync.user.AccountEventSynchronizer;
import com.ss.android.ug.bus.IUgBusService;

import java.util.List;

public interface IMsgBuilder extends IUgBusService {
    void send(BsyncProtocol msg);
    void sendLifeCycleEvent(AccountEventSynchronizer.DeviceInfo deviceInfo, List<StartUpData> startUpDataList, AppEventType appEventType);
    void sendSyncLogAck(AckLog ack);
    void sendCalibrationEvent(long syncId, Bucket bucket, String reason);
    void sendPayload(long syncId, List<UploadItem> uploadDataSet, boolean ackMark);
    void sendPoll(List<AckLog> ackList);
    boolean isPendingPayloadToSend();
}
