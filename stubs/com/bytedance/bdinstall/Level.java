// Stand-in for the outside device-registration library's parameter levels (com.bytedance.bdinstall.Level):
// L0 adds every common parameter, L1 only the ids.
package com.bytedance.bdinstall;

public enum Level {
    L0,
    L1
}
