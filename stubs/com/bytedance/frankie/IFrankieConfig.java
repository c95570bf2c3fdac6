// Stand-in for the Frankie hot-fix loader's host config (com.bytedance.frankie.IFrankieConfig): who
// the app is, and how it asks the patch server.
package com.bytedance.frankie;

import android.app.Application;

import java.io.IOException;

public interface IFrankieConfig {
    Application getApplication();

    String getUpdateVersionCode();

    String getDeviceId();

    String getChannel();

    String getAppId();

    boolean isMainProcess();

    /** Posts the local patch info to the patch server; the answer's body, or null. */
    String executePatchRequest(int maxSize, String pluginConfigServerUrl, byte[] localPatchInfoBytes,
                               String contentType) throws IOException;
}
