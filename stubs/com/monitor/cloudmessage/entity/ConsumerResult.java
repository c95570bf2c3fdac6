// Stand-in for the outside remote-command module's result (com.monitor.cloudmessage.entity.ConsumerResult).
package com.monitor.cloudmessage.entity;

import org.json.JSONObject;

public class ConsumerResult {
    private final boolean success;
    private final String errorMsg;
    private final JSONObject specificParams;

    private ConsumerResult(boolean success, String errorMsg, JSONObject specificParams) {
        this.success = success;
        this.errorMsg = errorMsg;
        this.specificParams = specificParams;
    }

    public static ConsumerResult build(boolean success, String errorMsg, JSONObject specificParams) {
        return new ConsumerResult(success, errorMsg, specificParams);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public JSONObject getSpecificParams() {
        return specificParams;
    }
}
