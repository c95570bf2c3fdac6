// Stand-in for the outside device-registration library's service in the app's other processes
// (com.bytedance.bdinstall.OpInstallServiceImpl): the same ids, read from the same preferences.
package com.bytedance.bdinstall;

class OpInstallServiceImpl extends InstallServiceImpl {
}
