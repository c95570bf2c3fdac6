// Stand-in for the app update SDK (com.ss.android.update): the app's update set-up.
package com.ss.android.update;

import com.bytedance.services.app.common.context.api.AppCommonContext;

public class UpdateConfig {
    private final Builder b;

    private UpdateConfig(Builder builder) {
        b = builder;
    }

    public AppCommonContext getAppCommonContext() {
        return b.appCommonContext;
    }

    public IUpdateForceExit getUpdateForceExit() {
        return b.updateForceExit;
    }

    public int getNotifyIcon() {
        return b.notifyIcon;
    }

    public String getUpdateActivityClassName() {
        return b.updateActivityClassName;
    }

    public String getFormalAuthority() {
        return b.formalAuthority;
    }

    public UpdateStrategyInfo getUpdateStrategyInfo() {
        return b.updateStrategyInfo;
    }

    public boolean isLocalApp() {
        return b.isLocalApp;
    }

    public UpdateCityInfo getUpdateCityInfo() {
        return b.updateCityInfo;
    }

    public boolean isNewUiEnable() {
        return b.newUiEnable;
    }

    public UpdateLocalStrategy getUpdateLocalStrategy() {
        return b.updateLocalStrategy;
    }

    public String getLocalAppPackageName() {
        return b.localAppPackageName;
    }

    public String getDeviceId() {
        return b.deviceId;
    }

    public static class Builder {
        private AppCommonContext appCommonContext;
        private IUpdateForceExit updateForceExit;
        private int notifyIcon;
        private String updateActivityClassName;
        private String formalAuthority;
        private UpdateStrategyInfo updateStrategyInfo;
        private boolean isLocalApp;
        private UpdateCityInfo updateCityInfo;
        private boolean newUiEnable;
        private UpdateLocalStrategy updateLocalStrategy;
        private String localAppPackageName;
        private String deviceId;

        public Builder setAppCommonContext(AppCommonContext context) {
            appCommonContext = context;
            return this;
        }

        public Builder setIUpdateForceExit(IUpdateForceExit forceExit) {
            updateForceExit = forceExit;
            return this;
        }

        public Builder setNotifyIcon(int icon) {
            notifyIcon = icon;
            return this;
        }

        public Builder setUpdateActivityClassName(String name) {
            updateActivityClassName = name;
            return this;
        }

        public Builder setFormalAuthority(String authority) {
            formalAuthority = authority;
            return this;
        }

        public Builder setUpdateStrategyInfo(UpdateStrategyInfo info) {
            updateStrategyInfo = info;
            return this;
        }

        public Builder isLocalApp(boolean localApp) {
            isLocalApp = localApp;
            return this;
        }

        public Builder updateCityInfo(UpdateCityInfo info) {
            updateCityInfo = info;
            return this;
        }

        public Builder newUiEnable(boolean enable) {
            newUiEnable = enable;
            return this;
        }

        public Builder updateLocalStrategy(UpdateLocalStrategy strategy) {
            updateLocalStrategy = strategy;
            return this;
        }

        public Builder localAppPackageName(String packageName) {
            localAppPackageName = packageName;
            return this;
        }

        public Builder deviceId(String did) {
            deviceId = did;
            return this;
        }

        public UpdateConfig build() {
            return new UpdateConfig(this);
        }
    }
}
