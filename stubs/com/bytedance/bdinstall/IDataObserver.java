// Stand-in for the outside device-registration library's id listener (com.bytedance.bdinstall.IDataObserver).
package com.bytedance.bdinstall;

public interface IDataObserver {
    /** The ids as read from storage. */
    void onIdLoaded(String did, String iid, String ssid);
}
