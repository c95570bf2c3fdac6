// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): what the bridge reports about a failed
// call to the monitor interceptor.
package com.bytedance.sdk.bridge.model;

public class BridgeMonitorInfo {
    public String bridgeName;
    public String url;
    public int errorCode;
    public String errorMessage;

    public BridgeMonitorInfo(String bridgeName, String url, int errorCode, String errorMessage) {
        this.bridgeName = bridgeName;
        this.url = url;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
