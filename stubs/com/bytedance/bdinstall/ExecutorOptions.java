// Stand-in for the outside device-registration library's thread settings (com.bytedance.bdinstall.ExecutorOptions).
package com.bytedance.bdinstall;

public class ExecutorOptions {
}
