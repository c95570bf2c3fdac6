// Stand-in for the outside device-registration library's OAID listener (com.bytedance.bdinstall.IOaidObserver).
package com.bytedance.bdinstall;

public interface IOaidObserver {
}
