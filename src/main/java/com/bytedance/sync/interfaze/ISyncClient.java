/*
 * Handle for one sync client: sends raw protocol bytes, removes itself or a data listener, and
 * returns uid or device bucket snapshots as Data holding uid, did, bytes and cursor.
 */
package com.bytedance.sync.interfaze;

public interface ISyncClient {

    boolean sendMsg(byte[] protocolBytes);

    void remove();

    void removeOnDataUpdateListener(OnDataUpdateListener onDataUpdateListener);

    Data getSnapshotWithUidBucket(String did);

    Data getSnapshotWithDeviceBucket();

    class Data {
        public String uid;
        public String did;
        public byte[] data;
        public long cursor;
    }

}
