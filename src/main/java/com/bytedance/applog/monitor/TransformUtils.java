/*
 * Converts monitor counters between the stored list of JSON entries and an array of maps indexed
 * by Monitor.Key ordinal, each map going from a Monitor.State ordinal to a Monitor.Record.
 * toRecordMaps parses stored entries and then rolls stale today records into their matching old
 * records. toJsonList and toReportDataList go the other way, for storage and for reporting.
 * mergeRecordMaps sums several such arrays, and mergeRecords sums two records. A duration of -1
 * means no duration throughout: it is left out of the JSON and skipped when durations are summed.
 */
package com.bytedance.applog.monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 口径转换工具类   HashMap[] <=====> List<JSONObject>
 */
class TransformUtils {

    /**
     * Builds per-key record maps from stored JSON entries; a today record that is
     * no longer from today is merged into the matching old state.
     */
    static HashMap[] toRecordMaps(List<JSONObject> list) {
        // Slots stay null for keys with no entries, so every consumer must null-check each slot.
        HashMap[] recordMaps = new HashMap[Monitor.KEY_COUNT];
        if (list == null || list.size() == 0)
            return recordMaps;
        Iterator<JSONObject> it = list.iterator();
        while (it.hasNext()) {
            JSONObject jsonObject = it.next();
            int key = 0;
            int state = 0;
            try {
                // A missing key or state falls back to monitor_default; an unknown name makes
                // valueOf throw, and that entry is skipped.
                key = Monitor.Key.valueOf(jsonObject.optString("key", Monitor.Key.monitor_default.name()))
                        .ordinal();
                state = Monitor.State.valueOf(jsonObject.optString("state", Monitor.State.monitor_default.name()))
                        .ordinal();
            } catch (Throwable e) {
                continue;
            }

            int total = jsonObject.optInt("total", 0);
            // An absent duration reads as -1, the no-duration marker.
            long duration = jsonObject.optLong("duration", -1);
            long date = jsonObject.optLong("date", 0);
            // Entries with no date, or a date of 0, are dropped, because the rollover below
            // depends on the date.
            if (date == 0)
                continue;
            Monitor.Record record = new Monitor.Record(date);
            record.total = total;
            record.duration = duration;
            if (recordMaps[key] == null)
                recordMaps[key] = new HashMap();
            // A repeated key and state pair overwrites the earlier record, so the later list entry
            // wins.
            recordMaps[key].put(state, record);
        }

        for (int i = 0; i < recordMaps.length; i++) {
            if (recordMaps[i] == null) {
                continue;
            }
            // Iterates over a copy because the puts below may add new states to recordMaps[i].
            Map applicationMap = new HashMap(recordMaps[i]);
            Iterator iterator = applicationMap.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Only states for which both a today and an old counterpart exist are processed;
                // any other state is left as loaded.
                Monitor.State state = Monitor.State.getStateById((Integer) entry.getKey());
                Monitor.State todayState = Monitor.State.getTodayState(state);
                Monitor.State oldState = Monitor.State.getOldState(state);
                if (todayState == null || oldState == null)
                    continue;
                Monitor.Record todayRecord = ((Monitor.Record) recordMaps[i].get(todayState.ordinal()));
                Monitor.Record oldRecord = ((Monitor.Record) recordMaps[i].get(oldState.ordinal()));
                // mergeRecords adds into todayRecord itself and returns it, so the old slot ends
                // up holding the former today object. Example: a today record dated yesterday with
                // total 3 and an old record with total 5 become an old record with total 8 and the
                // later of the two dates, while today gets a fresh Record with duration -1.
                if (todayRecord != null && !TimeUtils.isToday(todayRecord.date)) {
                    oldRecord = TransformUtils.mergeRecords(todayRecord, oldRecord);
                    todayRecord = new Monitor.Record();
                    todayRecord.duration = -1;
                }
                // Both puts run even when nothing rolled over, so a missing today or old record is
                // stored as a null value; toJsonList and mergeRecordMaps skip null values.
                recordMaps[i].put(todayState.ordinal(), todayRecord);
                recordMaps[i].put(oldState.ordinal(), oldRecord);
            }
        }

        return recordMaps;
    }

    /**
     * Produces one JSON entry per non-null record, with the Key taken from the array index and the
     * State from the map key.
     */
    static List<JSONObject> toJsonList(HashMap[] recordMaps) {

        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < recordMaps.length; i++) {
            if (recordMaps[i] == null) {
                continue;
            }
            HashMap stateRecords = recordMaps[i];
            if (stateRecords == null || stateRecords.size() == 0) {
                continue;
            }
            for (Object o : stateRecords.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                Integer key = (Integer) entry.getKey();
                Monitor.Record record = (Monitor.Record) entry.getValue();
                if (record == null) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("key", Monitor.Key.values()[i]);
                    jsonObject.put("state", Monitor.State.values()[key]);
                    jsonObject.put("total", record.total);
                    jsonObject.put("date", record.date);
                    // Leaving out a -1 duration keeps the JSON consistent with toRecordMaps, which
                    // restores -1 as its default.
                    if (record.duration != -1) {
                        jsonObject.put("duration", record.duration);
                    }
                    // marks the entry as an applog trace item
                    jsonObject.put("params_for_special", "applog_trace");
                    list.add(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Wraps each entry from toJsonList in a ReportData, keeping the same order.
     */
    static List<ReportData> toReportDataList(HashMap[] recordMaps) {
        List<JSONObject> jsonObjectList = toJsonList(recordMaps);
        List<ReportData> dataList = new ArrayList<>();
        for (JSONObject jsonObject : jsonObjectList) {
            ReportData reportData = new ReportData(jsonObject);
            dataList.add(reportData);
        }
        return dataList;
    }

    /**
     * Sums records with the same key and state across all given arrays into new Record objects, so
     * the input records are not changed; dates are not copied over. Example: totals 2 and 3 give
     * 5, and durations -1, 40 and 60 give 100.
     */
    static HashMap[] mergeRecordMaps(HashMap[]... allRecordMaps) {
        HashMap[] mergedMaps = new HashMap[Monitor.KEY_COUNT];
        for (HashMap[] recordMaps : allRecordMaps) {
            for (int i = 0; i < recordMaps.length; i++) {
                if (recordMaps[i] == null) {
                    continue;
                }
                HashMap stateRecords = recordMaps[i];
                if (stateRecords == null || stateRecords.size() == 0) {
                    continue;
                }
                for (Object o : stateRecords.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    Integer key = (Integer) entry.getKey();
                    Monitor.Record record = (Monitor.Record) entry.getValue();
                    // The map for a key is created before the null-record check, so a key whose
                    // records are all null still gets an empty map.
                    if (mergedMaps[i] == null) {
                        mergedMaps[i] = new HashMap(4);
                    }
                    Monitor.Record reportRecord = (Monitor.Record) mergedMaps[i].get(key);
                    if (reportRecord == null) {
                        reportRecord = new Monitor.Record();
                        reportRecord.duration = -1;
                    }
                    if (record == null) {
                        continue;
                    }
                    reportRecord.total += record.total;
                    if (reportRecord.duration == -1) {
                        reportRecord.duration = record.duration;
                    } else {
                        reportRecord.duration = record.duration == -1 ? reportRecord.duration : reportRecord.duration + record.duration;
                    }
                    mergedMaps[i].put(key, reportRecord);
                }
            }
        }
        return mergedMaps;
    }

    /**
     * Adds record2 into record1 in place and returns record1; if one argument is null, the other
     * is returned unchanged. Example: durations 30 and -1 give 30, and -1 and 20 give 20.
     */
    static Monitor.Record mergeRecords(Monitor.Record record1, Monitor.Record record2) {
        if (record1 == null && record2 == null) {
            return null;
        } else if (record1 == null) {
            return record2;
        } else if (record2 == null) {
            return record1;
        }
        record1.total += record2.total;
        // Keeps the later of the two dates.
        record1.date = Math.max(record1.date, record2.date);
        if (record1.duration == -1) {
            record1.duration = record2.duration;
        } else {
            record1.duration = record2.duration == -1 ? record1.duration : record1.duration + record2.duration;
        }
        return record1;
    }
}
