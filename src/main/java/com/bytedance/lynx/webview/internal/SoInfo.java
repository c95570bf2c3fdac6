/*
 * Holds the download url, version and sign date of a native library, fixed at construction, plus a
 * host ABI string that starts as "32" and is the only field that can be changed later.
 */
package com.bytedance.lynx.webview.internal;

public class SoInfo {
    private String url;
    private String soVersion;
    private String SignDate;
    private String hostAbi = "32";

    public SoInfo(String url, String soVersion, String signDate) {
        this.url = url;
        this.soVersion = soVersion;
        this.SignDate = signDate;
    }

    public String getUrl() {
        return url;
    }

    public String getSignDate() {
        return SignDate;
    }

    public String getSoVersion() {
        return soVersion;
    }

    public String getHostAbi() {
        return hostAbi;
    }

    public void setHostAbi(String abi) {
        this.hostAbi = abi;
    }

    @Override
    public String toString() {
        // Prints url, soVersion and SignDate one per line; hostAbi is not included.
        return " url = " + url + "\n" +
        "soVersion = " + soVersion + "\n" +
        "SignDate = " + SignDate + "\n";
    }
}
