// Stand-in for the outside crash reporter's crash kinds (com.bytedance.crash.CrashType).
package com.bytedance.crash;

public enum CrashType {
    /** Used when registering: matches every kind. */
    ALL,
    JAVA,
    NATIVE,
    ANR,
    OOM
}
