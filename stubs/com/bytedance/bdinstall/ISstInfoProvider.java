// Stand-in for the outside device-registration library's shared-storage provider
// (com.bytedance.bdinstall.ISstInfoProvider); the app gives none.
package com.bytedance.bdinstall;

public interface ISstInfoProvider {
}
