// Stand-in for the outside video engine's CDN log entry (com.ss.ttvideoengine.utils.DataLoaderCDNLog).
package com.ss.ttvideoengine.utils;

import org.json.JSONObject;

public class DataLoaderCDNLog {
    public final JSONObject log;

    public DataLoaderCDNLog(JSONObject log) {
        this.log = log;
    }
}
