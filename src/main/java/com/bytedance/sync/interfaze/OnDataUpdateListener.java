package com.bytedance.sync.interfaze;

/**
 * Receives the data of a business: each sync log and each snapshot, on a worker thread.
 */
public interface OnDataUpdateListener {
    void onDataUpdate(ISyncClient.Data data);
}
