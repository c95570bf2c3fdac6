/*
 * Singleton that turns the SDK's monitoring points into output. Most methods only write a debug
 * line through LogUtils. ensureNotReachHere and sendErrorAck also copy their arguments into a
 * JSONObject and pass it as a named event to SyncEventCompat.onEvent, and ensureNotReachHere logs
 * at error level as well. The class holds no state besides its instance.
 */
package com.bytedance.sync;

import com.bytedance.sync.interfaze.ISyncClient;
import com.bytedance.sync.logger.LogUtils;
import com.bytedance.sync.persistence.intermediate.AckLog;
import com.bytedance.sync.protocal.Bucket;
import com.bytedance.sync.protocal.BsyncProtocol;
import com.bytedance.sync.util.JSONUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * The SDK's own monitoring: each point becomes a log line and an event through SyncEventCompat.
 */
public final class SDKMonitor {
    /**
     * Created eagerly when the class loads, so inst() needs no locking.
     */
    private static final SDKMonitor INSTANCE = new SDKMonitor();

    private SDKMonitor() {
    }

    public static SDKMonitor inst() {
        return INSTANCE;
    }

    /** A failure the code does not expect (a database error and the like). */
    public void ensureNotReachHere(Throwable t, String msg) {
        // The throwable is joined by string concatenation, so a null t prints as "null" instead of
        // throwing.
        LogUtils.e(msg + ": " + t);
        JSONObject json = new JSONObject();
        JSONUtils.safePutParam(json, "msg", msg);
        // String.valueOf keeps the field a string, "null" for a null throwable.
        JSONUtils.safePutParam(json, "error", String.valueOf(t));
        SyncEventCompat.onEvent("sync_sdk_exception", json);
    }

    /** A message that went over the other channel: fromWs is true when WebSocket handed it to HTTP. */
    public void monitorFallback(BsyncProtocol protocol, boolean fromWs) {
        // fromWs true gives the label "ws -> http ", false gives "http -> ws ".
        LogUtils.d("fallback " + (fromWs ? "ws -> http " : "http -> ws ") + protocol);
    }

    public void monitorFallback(List<BsyncProtocol> protocols, boolean fromWs) {
        LogUtils.d("fallback " + (fromWs ? "ws -> http " : "http -> ws ") + protocols);
    }

    public void monitorServerAck(long syncId, long cursor, Bucket bucket) {
        LogUtils.d("server ack syncId = " + syncId + ", cursor = " + cursor + ", bucket = " + bucket);
    }

    public void monitorServerHeartBeat(AckLog ackLog, long reportCursor) {
        // ackLog must not be null, since its syncId is read directly.
        LogUtils.d("server heartbeat syncId = " + ackLog.syncId + ", report cursor = " + reportCursor);
    }

    public void sendErrorAck(long syncId, int errorCode, long receivedCursor, long localCursor, String msg) {
        JSONObject json = new JSONObject();
        JSONUtils.safePutParam(json, "sync_id", syncId);
        JSONUtils.safePutParam(json, "error_code", errorCode);
        JSONUtils.safePutParam(json, "received_cursor", receivedCursor);
        JSONUtils.safePutParam(json, "local_cursor", localCursor);
        JSONUtils.safePutParam(json, "msg", msg);
        SyncEventCompat.onEvent("sync_sdk_error_ack", json);
    }

    public void submitDataToBusiness(ISyncClient.Data data, long syncId, Bucket bucket, long business, long ts) {
        // The delay is wall-clock milliseconds since ts: a ts taken 1000 ms ago logs "delay =
        // 1000ms". data must not be null.
        LogUtils.d("submit data to business " + business + ", syncId = " + syncId + ", cursor = " + data.cursor
                + ", bucket = " + bucket + ", delay = " + (System.currentTimeMillis() - ts) + "ms");
    }

    public void tryMonitorReceiveData(BsyncProtocol protocol, String channel) {
        // A null protocol logs "null" rather than throwing.
        LogUtils.d("receive data from " + channel + ": " + (protocol == null ? null : protocol.header));
    }
}
