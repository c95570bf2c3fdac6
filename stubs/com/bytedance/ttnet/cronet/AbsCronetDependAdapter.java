// Stand-in for the TTNet AbsCronetDependAdapter (vendor SDK not available): an ICronetDepend whose
// values are absent until a subclass gives them.
package com.bytedance.ttnet.cronet;

import com.bytedance.frameworks.baselib.network.http.cronet.ICronetDepend;

public abstract class AbsCronetDependAdapter implements ICronetDepend {
    @Override
    public String getAppId() {
        return null;
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public String getVersionCode() {
        return null;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public String getUpdateVersionCode() {
        return null;
    }

    @Override
    public String getManifestVersionCode() {
        return null;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getIId() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getUUID() {
        return null;
    }

    @Override
    public String getOpenUdid() {
        return null;
    }

    @Override
    public String getCarrierRegion() {
        return null;
    }

    @Override
    public String getAbClient() {
        return null;
    }

    @Override
    public String getAbFeature() {
        return null;
    }

    @Override
    public String getAbFlag() {
        return null;
    }

    @Override
    public String getAbVersion() {
        return null;
    }

    @Override
    public String getBypassBOEJSON() {
        return null;
    }

    @Override
    public boolean loggerDebug() {
        return false;
    }
}
