// Stand-in for the outside analytics library's endpoints (com.bytedance.applog.UriConfig).
package com.bytedance.applog;

import com.bytedance.bdinstall.Env;

public class UriConfig {
    private final Env installEnv;
    private final String[] realUris;
    private final String[] sendUris;
    private final String settingUri;
    private final String abUri;
    private final String monitorUri;
    private final String profileUri;

    private UriConfig(Builder builder) {
        installEnv = builder.installEnv;
        realUris = builder.realUris;
        sendUris = builder.sendUris;
        settingUri = builder.settingUri;
        abUri = builder.abUri;
        monitorUri = builder.monitorUri;
        profileUri = builder.profileUri;
    }

    public Env getInstallEnv() {
        return installEnv;
    }

    public String[] getRealUris() {
        return realUris;
    }

    public String[] getSendUris() {
        return sendUris;
    }

    public String getSettingUri() {
        return settingUri;
    }

    public String getAbUri() {
        return abUri;
    }

    public String getMonitorUri() {
        return monitorUri;
    }

    public String getProfileUri() {
        return profileUri;
    }

    /** No activation endpoint is named: there is no analytics service. */
    public String getActiveUri() {
        return "";
    }

    public static class Builder {
        private Env installEnv = Env.CHINA;
        private String[] realUris = new String[0];
        private String[] sendUris = new String[0];
        private String settingUri;
        private String abUri;
        private String monitorUri;
        private String profileUri;

        public Builder setInstallEnv(Env env) {
            installEnv = env;
            return this;
        }

        public Builder setRealUris(String[] uris) {
            realUris = uris != null ? uris : new String[0];
            return this;
        }

        public Builder setSendUris(String[] uris) {
            sendUris = uris != null ? uris : new String[0];
            return this;
        }

        public Builder setSettingUri(String uri) {
            settingUri = uri;
            return this;
        }

        public Builder setAbUri(String uri) {
            abUri = uri;
            return this;
        }

        public Builder setMonitor(String uri) {
            monitorUri = uri;
            return this;
        }

        public Builder setProfileUri(String uri) {
            profileUri = uri;
            return this;
        }

        public UriConfig build() {
            return new UriConfig(this);
        }
    }
}
