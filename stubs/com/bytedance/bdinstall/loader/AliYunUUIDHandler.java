// Stand-in for the outside device-registration library's AliYun OS id reader
// (com.bytedance.bdinstall.loader.AliYunUUIDHandler): the cloud UUID exists only on that system, and
// there is none here.
package com.bytedance.bdinstall.loader;

public final class AliYunUUIDHandler {
    private static final AliYunUUIDHandler INSTANCE = new AliYunUUIDHandler();

    private AliYunUUIDHandler() {
    }

    public static AliYunUUIDHandler inst() {
        return INSTANCE;
    }

    public String getCloudUUID() {
        return null;
    }
}
