// Stand-in for the outside analytics library's A/B version callback (com.bytedance.applog.IAbSdkVersion):
// the app's own A/B version for a user.
package com.bytedance.applog;

public interface IAbSdkVersion {
    String getAbSdkVersion(String userId);
}
