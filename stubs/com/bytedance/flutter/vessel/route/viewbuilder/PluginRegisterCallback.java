// Stand-in for the Flutter container SDK's (Vessel) callback that registers plugins on an engine.
package com.bytedance.flutter.vessel.route.viewbuilder;

import io.flutter.plugin.common.PluginRegistry;

public abstract class PluginRegisterCallback {
    public abstract void onPluginRegister(PluginRegistry pluginRegistry);
}
