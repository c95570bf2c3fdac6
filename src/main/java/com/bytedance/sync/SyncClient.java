/*
 * Wraps one business id with calls to send data and read snapshots. It stays usable until
 * remove(), which deletes the business from the manager and clears isValidClient, so sendMsg and
 * both snapshot getters then refuse work. sendMsg checks the size on the caller's thread, then
 * builds an UploadItem inside a SyncSDK.post task and hands it to the dispatcher.
 */
package com.bytedance.sync;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sync.interfaze.ISyncClient;
import com.bytedance.sync.interfaze.OnDataUpdateListener;
import com.bytedance.sync.persistence.upload.UploadItem;
import com.bytedance.sync.processor.IDispatcher;
import com.bytedance.sync.processor.MsgNotifier;
import com.bytedance.sync.settings.Settings;
import com.bytedance.sync.settings.SyncSettings;
import com.bytedance.sync.user.AccountEventSynchronizer;

final class SyncClient implements ISyncClient {

    private final Context context;
    private final long mBusinessId;
    private final BusinessManager mBusinessManager;
    private final IDispatcher mDispatcher;
    private final AccountEventSynchronizer accountSynchronizer;
    private final MsgNotifier notifier;

    SyncClient(Context context,
               long businessId,
               BusinessManager businessManager,
               IDispatcher dispatcher,
               AccountEventSynchronizer accountSynchronizer,
               MsgNotifier notifier) {
        this.context = context;
        this.mBusinessId = businessId;
        this.mBusinessManager = businessManager;
        this.mDispatcher = dispatcher;
        this.accountSynchronizer = accountSynchronizer;
        this.notifier = notifier;
        this.isValidClient = true;
    }

    @Override
    public void remove() {
        mBusinessManager.removeBusiness(mBusinessId);
        isValidClient = false;
    }

    @Override
    public void removeOnDataUpdateListener(OnDataUpdateListener listener) {
        // Does nothing when the manager holds no business for this id.
        SyncBusiness syncBusiness = mBusinessManager.getBusinessById(mBusinessId);
        if (syncBusiness != null) {
            syncBusiness.removeOnDataUpdateListener(listener);
        }
    }

    /**
     * Set true in the constructor and false by remove(); it gates sendMsg and the snapshot getters
     * but not removeOnDataUpdateListener.
     */
    private boolean isValidClient;

    /**
     * Returns true as soon as the task is posted, so true means queued, not sent; the task may
     * still drop the message.
     */
    @Override
    public boolean sendMsg(final byte[] data) {
        if (!isValidClient) {
            return false;
        }
        Settings settings = SyncSettings.inst(context).getSettings();
        // A length equal to the limit passes: with a limit of 1024, 1024 bytes are accepted and
        // 1025 are rejected.
        if (data == null || data.length > settings.getSubmitSizeLimit()) {
            return false;
        }
        SyncSDK.post(new Runnable() {
            @Override
            public void run() {
                // Device info is read when the task runs; without a non-empty did the message is
                // dropped silently, since the caller already got true.
                AccountEventSynchronizer.DeviceInfo deviceInfo = accountSynchronizer.getDeviceInfo();
                if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.did)) {
                    return;
                }
                UploadItem msg = new UploadItem();
                msg.did = deviceInfo.did;
                msg.uid = deviceInfo.uid;
                msg.data = data;
                msg.businessId = mBusinessId;
                mDispatcher.saveAndSendMsg(msg);
            }
        });
        return true;
    }

    @Override
    public Data getSnapshotWithDeviceBucket() {
        if (!isValidClient) {
            return null;
        }
        return notifier.getSnapshotWithDeviceBucket(mBusinessId);
    }

    @Override
    public Data getSnapshotWithUidBucket(String uid) {
        if (!isValidClient) {
            return null;
        }
        return notifier.getSnapshotWithUidBucket(mBusinessId, uid);
    }

}
