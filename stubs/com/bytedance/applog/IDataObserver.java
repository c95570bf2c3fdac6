// Stand-in for the outside analytics library's id listener (com.bytedance.applog.IDataObserver).
package com.bytedance.applog;

import org.json.JSONObject;

public interface IDataObserver {
    /** The ids as read from storage. */
    void onIdLoaded(String did, String iid, String ssid);

    /** The ids as newly registered. */
    void onRemoteIdGet(boolean didChanged, String oldDid, String newDid, String oldIid, String newIid,
                       String oldSsid, String newSsid);

    void onRemoteConfigGet(boolean changed, JSONObject config);

    void onRemoteAbConfigGet(boolean changed, JSONObject config);

    void onAbVidsChange(String vids, String extVids);
}
