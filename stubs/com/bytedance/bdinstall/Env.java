// Stand-in for the outside device-registration library's environments (com.bytedance.bdinstall.Env).
package com.bytedance.bdinstall;

public enum Env {
    DEFAULT,
    CHINA,
    CHINA_BOE
}
