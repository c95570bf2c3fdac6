// Stand-in for the app-context service interface (com.bytedance.services.app.common.context.api):
// the app identity outside SDKs (here the update SDK) read.
package com.bytedance.services.app.common.context.api;

import android.content.Context;

import com.bytedance.news.common.service.manager.IService;

public interface AppCommonContext extends IService {
    Context getContext();

    String getTweakedChannel();

    String getStringAppName();

    String getChannel();

    String getManifestVersion();

    int getManifestVersionCode();

    int getUpdateVersionCode();

    String getVersion();

    String getDeviceId();

    String getAbClient();

    String getAbFeature();

    long getAbFlag();

    String getAbGroup();

    String getAbVersion();

    String getSdkAppId();

    String getAppName();

    int getVersionCode();

    int getAid();

    String getFeedbackAppKey();
}
