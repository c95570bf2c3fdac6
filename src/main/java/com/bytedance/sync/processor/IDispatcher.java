package com.bytedance.sync.processor;

import com.bytedance.sync.persistence.intermediate.SyncLog;
import com.bytedance.sync.persistence.upload.UploadItem;

/**
 * Takes received messages and the SDK's own events onto the dispatcher's thread.
 */
public interface IDispatcher extends IMsgProcessor {
    void tryNotifyListeners();

    void tryNotifyOneByOne(long businessId);

    void notifyPatch(long syncId);

    void notifyOnce(SyncLog syncLog);

    void saveAndSendMsg(UploadItem item);

    void trySendUploadMsg();
}
