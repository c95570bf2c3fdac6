// Stand-in for the outside crash reporter's extra report data (com.bytedance.crash.AttachUserData).
package com.bytedance.crash;

import java.util.Map;

public interface AttachUserData {
    Map<String, String> getUserData(CrashType type);
}
