// Stand-in for the outside device-registration library's settings (com.bytedance.bdinstall.Builder):
// where the registered ids are kept, and the app's own values that the common parameters carry.
package com.bytedance.bdinstall;

import android.content.Context;

public class Builder {
    private Context context;
    private String aid;
    private String channel;
    private String appName;
    private String versionName;
    private int versionCode;
    private int updateVersionCode;
    private boolean deleteSharedStorage;
    private boolean sharedStorage = true;

    /** True: ids kept in storage shared with other apps are removed. */
    public Builder needDeleteShardStorage(boolean value) {
        deleteSharedStorage = value;
        return this;
    }

    /** False: ids are kept in the app's own storage only. */
    public Builder needSharedStorage(boolean value) {
        sharedStorage = value;
        return this;
    }

    public boolean isDeleteSharedStorage() {
        return deleteSharedStorage;
    }

    public boolean isSharedStorage() {
        return sharedStorage;
    }

    public Builder setContext(Context context) {
        this.context = context;
        return this;
    }

    public Builder setAid(String aid) {
        this.aid = aid;
        return this;
    }

    public Builder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public Builder setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public Builder setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public Builder setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public Builder setUpdateVersionCode(int updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getUpdateVersionCode() {
        return updateVersionCode;
    }

    public InstallOptions build() {
        return new InstallOptions(this);
    }
}
