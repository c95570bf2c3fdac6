// Stand-in for the outside device-registration library's reset listener (com.bytedance.bdinstall.OnResetListener).
package com.bytedance.bdinstall;

public interface OnResetListener {
}
