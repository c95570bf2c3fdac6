// Stand-in for the outside device-registration library's ids (com.bytedance.bdinstall.InstallInfo).
package com.bytedance.bdinstall;

public class InstallInfo {
    private final String did;
    private final String iid;
    private final String ssid;
    private final String clientUdid;
    private final String openUdid;

    public InstallInfo(String did, String iid, String ssid, String clientUdid, String openUdid) {
        this.did = did;
        this.iid = iid;
        this.ssid = ssid;
        this.clientUdid = clientUdid;
        this.openUdid = openUdid;
    }

    public String getDid() {
        return did;
    }

    public String getIid() {
        return iid;
    }

    public String getSsid() {
        return ssid;
    }

    public String getClientUdid() {
        return clientUdid;
    }

    public String getOpenUdid() {
        return openUdid;
    }
}
