// Stand-in for the outside device-registration library's settings (com.bytedance.bdinstall.InstallOptions),
// made by Builder.build(): the app's context and values; the app sets no parameter filter and no
// shared-storage provider.
package com.bytedance.bdinstall;

import android.content.Context;

import com.bytedance.bdinstall.intf.IParamFilter;

public class InstallOptions {
    private final Builder mBuilder;

    InstallOptions(Builder builder) {
        mBuilder = builder;
    }

    public Context getContext() {
        return mBuilder.getContext();
    }

    public IParamFilter getParamFilter() {
        return null;
    }

    public ISstInfoProvider getSstInfoProvider() {
        return null;
    }

    /** The app never turns tourist mode on in the registration settings. */
    public boolean isTouristMode() {
        return false;
    }

    /** The app doesn't ask for the phone's SIM details. */
    public boolean reportPhoneDetailInfo() {
        return false;
    }

    public String getAid() {
        return mBuilder.getAid();
    }

    public String getChannel() {
        return mBuilder.getChannel();
    }

    public String getAppName() {
        return mBuilder.getAppName();
    }

    public String getVersionName() {
        return mBuilder.getVersionName();
    }

    public int getVersionCode() {
        return mBuilder.getVersionCode();
    }

    public int getUpdateVersionCode() {
        return mBuilder.getUpdateVersionCode();
    }
}
