// Stand-in for the outside device-registration library's new-user mode handle
// (com.bytedance.bdinstall.service.NUApi).
package com.bytedance.bdinstall.service;

public interface NUApi {
}
