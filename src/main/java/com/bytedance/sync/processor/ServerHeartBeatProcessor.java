/*
 * Handles server heartbeats, which are Event-flagged messages. It merges the first cursor into the
 * stored ack record for the sync id and parses the business list from the header infos. It then
 * binds those businesses to that record and tells the payload sender and the compensator service
 * that the bucket is ready. Once the message qualifies as a heartbeat, it returns true, except
 * when the business info is missing.
 */
package com.bytedance.sync.processor;

import com.bytedance.sync.SDKMonitor;
import com.bytedance.sync.interfaze.ICompensatorService;
import com.bytedance.sync.logger.LogUtils;
import com.bytedance.sync.persistence.IDBService;
import com.bytedance.sync.persistence.business.BusinessDB;
import com.bytedance.sync.persistence.converter.ConsumeTypeConverter;
import com.bytedance.sync.persistence.intermediate.AckLog;
import com.bytedance.sync.protocal.BsyncProtocol;
import com.bytedance.sync.protocal.Bucket;
import com.bytedance.sync.protocal.Flag;
import com.bytedance.sync.protocal.InfoKey;
import com.ss.android.ug.bus.UgBusFramework;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHeartBeatProcessor implements IMsgProcessor {

    private final BusinessMsgSender payloadSender;

    public ServerHeartBeatProcessor(BusinessMsgSender payloadSender) {
        this.payloadSender = payloadSender;
    }

    @Override
    public boolean process(BsyncProtocol message) {
        if (message.header == null) {
            return false;
        }
        if (message.header.flag != Flag.Event) {
            return false;
        }
        // A message without a non-null first cursor or without payloads is declined, so later
        // processors can still try it.
        if (message.cursors == null || message.payloads == null || message.cursors.isEmpty() || message.cursors.get(0) == null) {
            return false;
        }


        long syncId = message.header.sync_id;
        Bucket bucket = message.header.bucket;
        // A missing bucket defaults to Device. That value is stored in the ack record and given to
        // every parsed business.
        if (bucket == null) {
            bucket = Bucket.Device;
        }
        IDBService idbService = UgBusFramework.getService(IDBService.class);
        AckLog syncDB;
        try {
            // The lookup is keyed by the sync id as a string. A query failure still claims the
            // message but updates nothing.
            syncDB = idbService.queryLocalCursor(String.valueOf(syncId));
        } catch (Exception e) {
            e.printStackTrace();
            SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed when queryLocalCursor when receive heartbeat");
            return true;
        }
        if (syncDB == null) {
            syncDB = new AckLog();
        }
        syncDB.syncId = syncId;
        syncDB.bucket = bucket;
        syncDB.did = message.header.did;
        syncDB.uid = message.header.uid;
        //TODO 拿cursor的逻辑需要check一下
        long reportCursor = message.cursors.get(0).cursor == null ? 0 : message.cursors.get(0).cursor;
        // The stored report cursor only moves forward. If the stored value is 50, a heartbeat with
        // 40 keeps 50 and one with 60 raises it to 60. A null cursor counts as 0 and never lowers
        // it.
        if (reportCursor > syncDB.reportCursor) {
            syncDB.reportCursor = reportCursor;
        }

        // The monitor gets the heartbeat's own cursor, not the merged one.
        SDKMonitor.inst().monitorServerHeartBeat(syncDB, reportCursor);


        List<BusinessDB> businessList = new ArrayList<>();

        Map<Integer, ByteString> infos = message.header.infos;
        // Returning false here lets the dispatcher offer the message to the processors after this
        // one.
        if (infos == null || infos.get(InfoKey.Business.getValue()) == null) {
            LogUtils.e("heartbeat don't have business");
            return false;
        }
        String businessJson = infos.get(InfoKey.Business.getValue()).utf8();
        try {
            // Each array entry should be an object with ID and ConsumeType. Non-object entries are
            // skipped, and a missing ID becomes 0. If the JSON cannot be parsed, the list stays
            // empty, and binding still runs with no businesses.
            JSONArray array = new JSONArray(businessJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    BusinessDB businessDB = new BusinessDB();
                    businessDB.businessId = item.optLong("ID");
                    businessDB.consumeType = ConsumeTypeConverter.revertDate(item.optInt("ConsumeType"));
                    businessDB.bucket = bucket;
                    businessList.add(businessDB);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BusinessDB[] businessSet = new BusinessDB[businessList.size()];
        businessList.toArray(businessSet);
        LogUtils.d("sync businesses,size = " + businessList.size());

        try {
            // Binding comes first. If it throws, onSyncReady and the compensator are never called,
            // but the message is still claimed.
            idbService.bindUploadSyncId(syncDB, businessSet);
            ServerHeartBeatProcessor.this.payloadSender.onSyncReady(bucket);
            UgBusFramework.getService(ICompensatorService.class).onReceiveHeartBeat(syncDB.bucket);
        } catch (Exception e) {
            SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed when bindUploadSyncId");
            return true;
        }

        return true;
    }
}
