/*
 * Delivers synced data to the listeners of registered businesses. handleSyncLog handles one stored
 * sync log, notifyOnce handles every one-by-one log of a business, and notifySnapshots handles all
 * stored snapshots. For FILE_PATH entries, the stored bytes are a UTF-8 path, and the payload is
 * read back through the file cache service. The result is wrapped in ISyncClient.Data and handed
 * to asyncNotify, which calls the listeners on a pool thread. A sync log is deleted before its
 * listeners run, and a snapshot is marked notified before its listeners run. getSnapshots reads a
 * snapshot on the looper thread and blocks the caller until the read is done.
 */
package com.bytedance.sync.processor;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.common.utility.StringEncryptUtils;
import com.bytedance.common.utility.concurrent.TTExecutors;
import com.bytedance.sync.BusinessManager;
import com.bytedance.sync.SDKMonitor;
import com.bytedance.sync.Singleton;
import com.bytedance.sync.SyncBusiness;
import com.bytedance.sync.SyncEventCompat;
import com.bytedance.sync.interfaze.ICalibrationSender;
import com.bytedance.sync.interfaze.IFileDataCacheService;
import com.bytedance.sync.interfaze.ISyncClient;
import com.bytedance.sync.interfaze.OnDataUpdateListener;
import com.bytedance.sync.logger.LogUtils;
import com.bytedance.sync.model.DataType;
import com.bytedance.sync.persistence.IDBService;
import com.bytedance.sync.persistence.business.BusinessDB;
import com.bytedance.sync.persistence.intermediate.SyncLog;
import com.bytedance.sync.persistence.snapshot.Snapshot;
import com.bytedance.sync.protocal.Bucket;
import com.bytedance.sync.protocal.Status;
import com.bytedance.sync.user.AccountEventSynchronizer;
import com.bytedance.sync.util.JSONUtils;
import com.bytedance.sync.util.UidHelper;
import com.ss.android.ug.bus.UgBusFramework;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class MsgNotifier {

    private final BusinessManager mBusinessManager;


    private final AccountEventSynchronizer mAccountSynchronizer;

    private final Singleton<Looper> looper;
    private final Singleton<Handler> handler;

    public MsgNotifier(BusinessManager mBusinessManager, AccountEventSynchronizer mAccountSynchronizer, Singleton<Looper> looper) {
        this.mBusinessManager = mBusinessManager;
        this.mAccountSynchronizer = mAccountSynchronizer;
        this.looper = looper;

        // Plain handler on the same looper, with no callback. getSnapshots uses it only to post
        // the query runnable.
        this.handler = new Singleton<Handler>() {
            @Override
            protected Handler createInstance(Object... args) {
                return new Handler(looper.get());
            }
        };
    }

    /**
     * A null log is ignored. The file cache service is looked up again on every call.
     */
    void handleSyncLog(final SyncLog syncLog) {
        if (syncLog == null) {
            return;
        }
        IFileDataCacheService fileDataCacheService = UgBusFramework.getService(IFileDataCacheService.class);
        dealWithSyncLog(syncLog, fileDataCacheService );
    }

    /**
     * Invalid logs are deleted without notifying anyone. A log whose business is not registered,
     * or has no listeners, is kept so it can be delivered later. A log whose file data cannot be
     * read is also kept, and a calibration event is sent for it.
     */
    private void dealWithSyncLog(final SyncLog syncLog, IFileDataCacheService fileDataCacheService) {
        if (syncLog.status == Status.InValid) {
            // 已经取消订阅了， 删掉这一条请求
            LogUtils.d("status is invalid ,delete it." + "syncId = " + syncLog.syncId + ", cursor = " + syncLog.syncCursor);
            tryDeleteSyncLog(syncLog);
            return;
        }

        SyncBusiness syncBusiness = mBusinessManager.getBusinessById(syncLog.business);
        if (syncBusiness == null) {
            LogUtils.d("business not register,ignore it. " + "syncId = " + syncLog.syncId + ", cursor = " + syncLog.syncCursor);
            return;
        }
        // The listener array holds untyped objects. asyncNotify casts each one to
        // OnDataUpdateListener.
        Object[] listeners = syncBusiness.connectOnDataUpdateListener();
        if (listeners == null || listeners.length <= 0) {
            LogUtils.d("listener is empty ,ignore it." + "syncId = " + syncLog.syncId + ", cursor = " + syncLog.syncCursor);
            // 不予处理，也不会删除该 log.
            return;
        }

        final ISyncClient.Data data = new ISyncClient.Data();

        if (syncLog.dataType == DataType.FILE_PATH ) {
            try {
                // The log's data bytes hold a file path, not the payload. readData resolves that
                // path for the sync id, and a null result means the content could not be rebuilt.
                String deserializationData = fileDataCacheService.readData(syncLog.syncId, new String(syncLog.data, "UTF-8"));
                if (deserializationData == null) {
                    //发送校准
                    sendCalibrationEvent(syncLog.syncId, syncLog.bucket, "deserialization failed when submit synclog");
                    return;
                }
                data.data = deserializationData.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // 发送校准
                sendCalibrationEvent(syncLog.syncId, syncLog.bucket, "byte to str failed when submit synclog");
                return;
            }
        } else {
            data.data = syncLog.data;
        }
        data.did = syncLog.did;
        data.uid = syncLog.userId;
        data.cursor = syncLog.syncCursor;
        // The log is deleted before listeners are notified. If the delete fails, nobody is
        // notified and the log stays stored, so it is never delivered twice.
        if(tryDeleteSyncLog(syncLog)){
            asyncNotify(listeners, data, syncLog.syncId, syncLog.bucket, syncLog.business, syncLog.ts);
        }else{
            LogUtils.e("delete synclog failed, not notify, syncId = " + syncLog.syncId + ", cursor = " + syncLog.syncCursor);
        }
    }

    /**
     * The cached file of a FILE_PATH log is removed only after the database delete succeeds. A
     * failure to decode the path is only printed, and the result is still true.
     */
    private boolean tryDeleteSyncLog(SyncLog log) {
        boolean res = UgBusFramework.getService(IDBService.class).deleteSyncLog(log);
        if(res){
            if(log.dataType == DataType.FILE_PATH){
                IFileDataCacheService fileDataCacheService = UgBusFramework.getService(IFileDataCacheService.class);
                try {
                    fileDataCacheService.deleteFile(new String(log.data, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    private void asyncNotify(final Object[] listeners, final ISyncClient.Data data, final long syncId, final Bucket bucket, final long business, final long ts) {
        // Runs on the pool returned by getSerialThreadPool, off the caller's thread, so listeners
        // never run on the looper.
        TTExecutors.getSerialThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                JSONUtils.safePutParam(json, "business", business);
                JSONUtils.safePutParam(json, "cursor", data.cursor);
                // The MD5 is taken from the payload decoded with the platform default charset, not
                // UTF-8.
                JSONUtils.safePutParam(json, "data_md5", StringEncryptUtils.encrypt(new String(data.data), "MD5"));
                SyncEventCompat.onEvent("sync_sdk_submit", json);
                SDKMonitor.inst().submitDataToBusiness(data, syncId, bucket, business, ts);
                // Listeners are called in array order, after the submit event and the monitor
                // report.
                for (Object listener : listeners) {
                    ((OnDataUpdateListener) listener).onDataUpdate(data);
                }
            }
        });
    }

    /**
     * Requires device info. Business rows are queried for this single id, and only the first
     * non-null row is used.
     */
    public void notifyOnce(Long businessId) {
        AccountEventSynchronizer.DeviceInfo deviceInfo = mAccountSynchronizer.getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        HashSet<Long> businessIds = new HashSet<>();
        businessIds.add(businessId);
        IDBService idbService = UgBusFramework.getService(IDBService.class);
        List<BusinessDB> db = null;
        try {
            db = idbService.queryBusinessInfo(businessIds);
        } catch (Exception e) {
            SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed when queryBusinessInfo");
            e.printStackTrace();
            return;
        }
        if (db == null || db.isEmpty()) {
            return;
        }
        BusinessDB businessDB = null;
        for (BusinessDB businessDB1 : db) {
            if (businessDB1 != null) {
                businessDB = businessDB1;
                break;
            }
        }
        if (businessDB == null) {
            return;
        }
        List<SyncLog> list;
        // Device-bucket logs are queried with uid "0". User-bucket logs use the current account's
        // uid.
        String uid = businessDB.bucket == Bucket.Device ? "0" : deviceInfo.uid;
        try {
            list = idbService.queryOneByOneSyncLog(deviceInfo.did, uid, businessDB.businessId);
        } catch (Exception e) {
            SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed when queryOneByOneSyncLog");
            e.printStackTrace();
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }

        SyncBusiness syncBusiness = mBusinessManager.getBusinessById(businessId);

        if (syncBusiness == null) {
            return;
        }

        Object[] listeners = syncBusiness.connectOnDataUpdateListener();
        if (listeners == null || listeners.length <= 0) {
            return;
        }

        IFileDataCacheService fileDataCacheService = UgBusFramework.getService(IFileDataCacheService.class);

        // Each log goes through dealWithSyncLog on its own. One that fails to read or delete stays
        // stored while the later logs still proceed.
        for (SyncLog syncLog : list) {
            final ISyncClient.Data data = new ISyncClient.Data();
            data.did = syncLog.did;
            data.uid = syncLog.userId;
            data.cursor = syncLog.syncCursor;
            dealWithSyncLog(syncLog, fileDataCacheService);
        }
    }


    /**
     * A query failure or an empty result ends the call before device info is read. The snapshots
     * are then walked in query order.
     */
    public void notifySnapshots() {
        List<Snapshot> snapshotList;
        IDBService idbService = UgBusFramework.getService(IDBService.class);
        try {
            snapshotList = idbService.querySnapshot();
        } catch (Exception e) {
            e.printStackTrace();
            SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed. notifySnapshots .");
            return;
        }
        if (snapshotList == null || snapshotList.isEmpty()) {
            return;
        }

        AccountEventSynchronizer.DeviceInfo deviceInfo = mAccountSynchronizer.getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        IFileDataCacheService fileDataCacheService = UgBusFramework.getService(IFileDataCacheService.class);

        for (Snapshot snapshot : snapshotList) {
            SyncBusiness syncBusiness = mBusinessManager.getBusinessById(snapshot.businessId);
            if (syncBusiness == null) {
                continue;
            }

            Object[] listeners = syncBusiness.connectOnDataUpdateListener();
            if (listeners == null || listeners.length <= 0) {
                continue;
            }
            // A snapshot must match this device's did. User-bucket snapshots must also belong to
            // the current user, while Device-bucket snapshots need only the did match.
            if (!TextUtils.equals(snapshot.did, deviceInfo.did)) {
                continue;
            }
            if (snapshot.bucket == Bucket.User && !UidHelper.isSameUser(snapshot.userId, deviceInfo.uid)) {
                continue;
            }
            final ISyncClient.Data data = new ISyncClient.Data();


            if (snapshot.dataType == DataType.FILE_PATH) {
                try {
                    String deserializationData = fileDataCacheService.readData(snapshot.syncId,new String(snapshot.data, "UTF-8"));
                    if (deserializationData == null) {
                        //发送校准
                        sendCalibrationEvent(snapshot.syncId, snapshot.bucket, "deserialization failed when submit snapshots");
                        continue;
                    }
                    data.data = deserializationData.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    sendCalibrationEvent(snapshot.syncId, snapshot.bucket, "deserialization failed when submit snapshots");
                    continue;
                }
            } else {
                data.data = snapshot.data;
            }
            data.did = snapshot.did;
            data.uid = snapshot.userId;
            data.cursor = snapshot.cursor;

            // notified is set to the snapshot's cursor and saved before listeners run. If the save
            // throws, the whole loop ends, so this snapshot and every later one go undelivered.
            snapshot.notified = snapshot.cursor;
            try {
                idbService.changeSnapshotToNotified(snapshot);
            } catch (Exception e) {
                e.printStackTrace();
                SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed when changeSnapshotToNotified.");
                return;
            }
            asyncNotify(listeners, data, snapshot.syncId, snapshot.bucket, snapshot.businessId, snapshot.ts);
        }
    }

    /**
     * Asks the calibration service on the bus to send a calibration event for this sync id, bucket
     * and reason.
     */
    private void sendCalibrationEvent(long syncId, Bucket bucket, String reason) {
        ICalibrationSender iCalibrationSender = UgBusFramework.getService(ICalibrationSender.class);
        iCalibrationSender.sendCalibrationEvent(syncId, bucket, reason);
    }


    /**
     * Returns the first snapshot of the business that matches the bucket and this device's did,
     * plus the uid for the User bucket. Returns null if there is no device info or no match. Here
     * a file read failure skips that snapshot without a calibration event. The one-slot array
     * carries the result out of the runnable.
     */
    public ISyncClient.Data getSnapshots(final long businessId, final Bucket bucket, final String uid) {
        final ISyncClient.Data[] ret = new ISyncClient.Data[1];

        final AccountEventSynchronizer.DeviceInfo deviceInfo = mAccountSynchronizer.getDeviceInfo();
        if (deviceInfo == null) {
            return null;
        }
        final String did = deviceInfo.did;

        final CountDownLatch latch = new CountDownLatch(1);
        final Runnable queryRunnable = new Runnable() {
            @Override
            public void run() {
                List<Snapshot> snapshotList = UgBusFramework.getService(IDBService.class).querySnapshot(businessId);
                if (snapshotList != null) {
                    IFileDataCacheService fileDataCacheService = UgBusFramework.getService(IFileDataCacheService.class);
                    for (Snapshot snapshot : snapshotList) {
                        if (snapshot == null) continue;
                        if (snapshot.bucket != bucket) continue;
                        if (!TextUtils.equals(did, snapshot.did)) continue;
                        if (bucket == Bucket.User && !UidHelper.isSameUser(uid, snapshot.userId)) continue;
                        ISyncClient.Data data = new ISyncClient.Data();
                        if (snapshot.dataType == DataType.FILE_PATH) {
                            try {
                                String deserializationData = fileDataCacheService.readData(snapshot.syncId, new String(snapshot.data, "UTF-8"));
                                if (deserializationData == null) {
                                    continue;
                                }
                                data.data = deserializationData.getBytes("UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                continue;
                            }
                        } else {
                            data.data = snapshot.data;
                        }
                        data.did = snapshot.did;
                        data.uid = snapshot.userId;
                        data.cursor = snapshot.cursor;
                        ret[0] = data;
                        break;
                    }
                }
                // The latch count is 1, so this countDown releases the waiter. The later countDown
                // in finally then has no effect.
                if (latch.getCount() > 0) {
                    latch.countDown();
                }
            }
        };
        // When already on the looper thread, the query runs inline, because posting and then
        // waiting there would block the very thread that must run the query. On this path an
        // exception reaches the caller.
        if (looper.get() == Looper.myLooper()) {
            queryRunnable.run();
        } else {
            handler.get().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        queryRunnable.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                        SDKMonitor.inst().ensureNotReachHere(e, "execute failed when getSnapshots.");
                    } finally {
                        // Runs even if the query throws, so the waiting caller is always released,
                        // in that case with a null result.
                        latch.countDown();
                    }
                }
            });
            try {
                // If the wait is interrupted, the method returns whatever ret holds at that
                // moment, which may still be null.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return ret[0];
    }

    public ISyncClient.Data getSnapshotWithDeviceBucket(final long businessId) {
        // The Device bucket never checks the uid, so null is passed.
        return getSnapshots(businessId, Bucket.Device, null);
    }

    public ISyncClient.Data getSnapshotWithUidBucket(final long businessId, final String uid) {
        return getSnapshots(businessId, Bucket.User, uid);
    }
}
