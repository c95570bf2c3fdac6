/*
 * Holds the option set for the bridge SDK: a debug flag, a schema, a namespace-ignore switch, JSB
 * success-cost timing, preloaded-WebView compatibility, a monitor interceptor and the application
 * Context. Configs are made only through the nested Builder, whose setters each store one value
 * and return the builder for chaining. build() copies the current builder values into a new config
 * that has no setters. The Boolean getters turn unset (null) options into false, so callers can
 * unbox them without a null check.
 */
package com.bytedance.sdk.bridge;

import android.content.Context;

import com.bytedance.sdk.bridge.api.BridgeMonitorInterceptor;

public class BridgeConfig {
    /**
     * Context
     */
    private Context application;

    /**
     * BridgeSDK isDebug参数
     */
    private Boolean isDebug;

    /**
     * BridgeSDK schema参数
     */
    private String schema;

    /**
     * BridgeSDK注册方法时nameSpace的值忽略规则开关
     */
    private Boolean ignoreNameSpace;

    /**
     * 是否启用 JSB 调用成功耗时统计
     */
    private Boolean jsCallSuccessCostEnable;

    /**
     * 是否兼容预加载webview
     */
    private Boolean isCompatiblePreLoadWebview;

    /**
     * 全局拦截器，用于监控方法的调用情况
     */
    private BridgeMonitorInterceptor bridgeMonitorInterceptor;

    /**
     * Private so configs come only from Builder.build(); every value is stored as given, nulls
     * included.
     */
    private BridgeConfig(Boolean isDebug, String schema, Boolean ignoreNameSpace, Boolean jsCallSuccessCostEnable,
                         Boolean isCompatiblePreLoadWebview, BridgeMonitorInterceptor bridgeMonitorInterceptor,
                         Context application) {
        this.isDebug = isDebug;
        this.schema = schema;
        this.ignoreNameSpace = ignoreNameSpace;
        this.jsCallSuccessCostEnable = jsCallSuccessCostEnable;
        this.isCompatiblePreLoadWebview = isCompatiblePreLoadWebview;
        this.bridgeMonitorInterceptor = bridgeMonitorInterceptor;
        this.application = application;
    }

    public Context getApplication() {
        return application;
    }

    public Boolean isDebug() {
        // Null means the option was never set, and it reads as false; the other Boolean getters
        // below follow the same rule.
        return isDebug == null ? false : isDebug;
    }

    public String getSchema() {
        // Has no default: returns null unless the deprecated setSchema was called on the builder.
        return schema;
    }

    public Boolean isIgnoreNameSpace() {
        return ignoreNameSpace == null ? false : ignoreNameSpace;
    }

    public Boolean jsCallSuccessCostEnable() {
        return jsCallSuccessCostEnable == null ? false : jsCallSuccessCostEnable;
    }

    public Boolean isCompatiblePreLoadWebview() {
        return isCompatiblePreLoadWebview == null ? false : isCompatiblePreLoadWebview;
    }

    public BridgeMonitorInterceptor getBridgeMonitorInterceptor() {
        // May be null when no interceptor was given to the builder.
        return bridgeMonitorInterceptor;
    }

    public static class Builder {
        private Context application;
        private Boolean isDebug;
        private String schema;
        /**
         * Defaults to true, unlike the other flags; passing null to setIgnoreNameSpace later makes
         * isIgnoreNameSpace report false.
         */
        private Boolean ignoreNameSpace = true;
        private Boolean jsCallSuccessCostEnable;
        private Boolean isCompatiblePreLoadWebview;
        private BridgeMonitorInterceptor bridgeMonitorInterceptor;

        @Deprecated
        public Builder setSchema(String schema) {
            this.schema = schema;
            return this;
        }

        public Builder isDebug(Boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder setIgnoreNameSpace(Boolean ignoreNameSpace) {
            this.ignoreNameSpace = ignoreNameSpace;
            return this;
        }

        public Builder jsCallSuccessCostEnable(Boolean enable) {
            this.jsCallSuccessCostEnable = enable;
            return this;
        }

        public Builder isCompatiblePreLoadWebview(Boolean isCompatiblePreLoadWebview) {
            this.isCompatiblePreLoadWebview = isCompatiblePreLoadWebview;
            return this;
        }

        public Builder bridgeMonitorInterceptor(BridgeMonitorInterceptor bridgeMonitorInterceptor) {
            this.bridgeMonitorInterceptor = bridgeMonitorInterceptor;
            return this;
        }

        public Builder setApplication(Context context) {
            this.application = context;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so setter calls made
         * afterwards do not change configs already built.
         */
        public BridgeConfig build() {
            return new BridgeConfig(isDebug, schema, ignoreNameSpace, jsCallSuccessCostEnable,
                    isCompatiblePreLoadWebview, bridgeMonitorInterceptor, application);
        }
    }
}
