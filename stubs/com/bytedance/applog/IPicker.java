// Stand-in for the outside analytics library's view picker (com.bytedance.applog.IPicker), the tool
// that marks views to track on a device; the app gives none.
package com.bytedance.applog;

public interface IPicker {
}
