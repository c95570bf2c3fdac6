// Stand-in for the outside HTTP DNS library's HostManager (com.bytedance.common.httpdns): keeps the
// latest resolved record of each host.
package com.bytedance.common.httpdns;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class HostManager {
    private final Map<String, DnsRecord> records = new ConcurrentHashMap<>();

    /** The time base of new records: now, in elapsed-realtime milliseconds. */
    long getRecordContext() {
        return SystemClock.elapsedRealtime();
    }

    int getHostCount() {
        return records.size();
    }

    void putRecord(String host, DnsRecord record) {
        records.put(host, record);
    }

    void onResolveFinished(String host) {
        LogUtil.logDebug("resolve finished: " + host);
    }
}
