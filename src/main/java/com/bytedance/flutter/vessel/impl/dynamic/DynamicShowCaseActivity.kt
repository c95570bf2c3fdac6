/*
 * Flutter route activity that only registers plugins: both onRegisterPlugins overloads delegate to
 * FlutterHelper.callGeneratedPluginRegistrant, one passing the registry alone and one also passing
 * the engine.
 */
package com.bytedance.flutter.vessel.impl.dynamic

import com.bytedance.flutter.vessel.route.v2.DynamicFlutterActivity
import com.bytedance.flutter.vessel.utils.FlutterHelper

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.PluginRegistry

class DynamicShowCaseActivity : DynamicFlutterActivity() {

    override fun onRegisterPlugins(registry: PluginRegistry) {
        FlutterHelper.callGeneratedPluginRegistrant(registry)
    }

    override fun onRegisterPlugins(engine: FlutterEngine, registry: PluginRegistry) {
        FlutterHelper.callGeneratedPluginRegistrant(engine, registry)
    }

}
