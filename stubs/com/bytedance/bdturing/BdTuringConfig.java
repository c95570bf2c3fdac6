// Stand-in for the captcha SDK's configuration (com.bytedance.bdturing; vendor SDK not
// available): the app and device values a verification is made with.
package com.bytedance.bdturing;

import android.content.Context;

import com.bytedance.bdturing.net.DefaultHttpClient;
import com.bytedance.bdturing.net.HttpClient;

public final class BdTuringConfig {
    public enum RegionType {
        REGION_CHINA
    }

    private final Context context;
    private final String appId;
    private final String appName;
    private final String appVersion;
    private final String language;
    private final String channel;
    private final RegionType regionType;
    private final HttpClient httpClient;
    private volatile String deviceId;
    private volatile String installId;

    private BdTuringConfig(Builder builder, Context context) {
        this.context = context;
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.appVersion = builder.appVersion;
        this.language = builder.language;
        this.channel = builder.channel;
        this.regionType = builder.regionType;
        this.httpClient = builder.httpClient;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /** The language the verification pages are shown in. */
    public String getLocale() {
        return language;
    }

    public String getChannel() {
        return channel;
    }

    /** The host app's HTTP hook, or the SDK's own client when the app gives none. */
    public HttpClient getHttpClient() {
        return httpClient != null ? httpClient : new DefaultHttpClient();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInstallId() {
        return installId;
    }

    /** The user reported with the events: the app's configuration names none. */
    public String getUserId() {
        return null;
    }

    /** The host's event sink: the app's configuration gives none, so the events go to the page. */
    public EventClient getEventClient() {
        return null;
    }

    public BdTuringConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public BdTuringConfig setInstallId(String installId) {
        this.installId = installId;
        return this;
    }

    public static final class Builder {
        private String appId;
        private String appName;
        private String appVersion;
        private String language;
        private String channel;
        private RegionType regionType = RegionType.REGION_CHINA;
        private HttpClient httpClient;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder regionType(RegionType regionType) {
            this.regionType = regionType;
            return this;
        }

        public Builder httpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public BdTuringConfig build(Context context) {
            return new BdTuringConfig(this, context);
        }
    }
}
