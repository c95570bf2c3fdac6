// Stand-in for the outside device-registration library's install listener (com.bytedance.bdinstall.IInstallListener).
package com.bytedance.bdinstall;

public interface IInstallListener {
    void installFinished(InstallInfo info);
}
