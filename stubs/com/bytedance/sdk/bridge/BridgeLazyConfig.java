// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): app identity handed to the bridge
// after start-up.
package com.bytedance.sdk.bridge;

/**
 * An immutable set of values copied once from a Builder by build(); any builder field left unset
 * keeps its Java default of 0, null or false.
 */
public class BridgeLazyConfig {
    private final int aid;
    private final String appVersion;
    private final String deviceId;
    private final boolean newAuthRequestEnable;

    private BridgeLazyConfig(Builder builder) {
        this.aid = builder.aid;
        this.appVersion = builder.appVersion;
        this.deviceId = builder.deviceId;
        this.newAuthRequestEnable = builder.newAuthRequestEnable;
    }

    public int getAid() {
        return aid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isNewAuthRequestEnable() {
        return newAuthRequestEnable;
    }

    public static class Builder {
        private int aid;
        private String appVersion;
        private String deviceId;
        private boolean newAuthRequestEnable;

        public Builder aid(int aid) {
            this.aid = aid;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder newAuthRequestEnable(boolean enable) {
            this.newAuthRequestEnable = enable;
            return this;
        }

        public BridgeLazyConfig build() {
            return new BridgeLazyConfig(this);
        }
    }
}
