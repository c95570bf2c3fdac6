// Stand-in for the outside device-registration library's shared-storage holder (com.bytedance.bdinstall.SstInfoCompat).
package com.bytedance.bdinstall;

final class SstInfoCompat {
    private static volatile ISstInfoProvider sProvider;

    private SstInfoCompat() {
    }

    static void setProvider(ISstInfoProvider provider) {
        sProvider = provider;
    }
}
