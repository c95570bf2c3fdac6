// Stand-in for the offline-package SDK (com.bytedance.geckox.statistic.model.CheckUpdateData): the
// statistics of one update-check request (network, type, api version, status, log id, what was
// asked).
package com.bytedance.geckox.statistic.model;

import java.util.Map;

public class CheckUpdateData {
    public String ac;
    public int reqType;
    public int syncTaskId;
    public String apiVersion;
    public int httpStatus;
    public String errorMsg;
    public String logId;
    public String localInfo;
    public String deploymentsInfo;
    public String customInfo;
    public int failsInRow;

    /**
     * The server's log id header of the answer, or null.
     */
    public static String getLogId(Map<String, String> headers) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("x-tt-logid")) {
                return entry.getValue();
            }
        }
        return null;
    }
}
