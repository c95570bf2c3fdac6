// Stand-in for the Flutter container SDK's (Vessel) page info that its monitor reads from a
// container page.
package com.bytedance.flutter.vessel.monitor;

public interface IPageInfo {
    String getDillPluginName();

    String getPageId();
}
