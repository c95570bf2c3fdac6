// Stand-in for the registrant that the Flutter tool generates from the Dart packages' plugins:
// it registers the native plugins that this app holds for them (the network plugin, channel
// "tt_network"; the account plugin, channels "plugins.bytedance.io/account_method" and "_event";
// the container's video player plugin, channel "vessel/videoPlayer").
// They are looked up by name, so a plugin whose part is not built is skipped.
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

import java.lang.reflect.Method;

public final class GeneratedPluginRegistrant {
    private static final String[] PLUGINS = {
            "com.bytedance.flutter.plugin.network.NetworkPlugin",
            "com.bytedance.account.BDAccountPlugin",
            "com.bytedance.flutter.vessel.component.video.VLVideoPlugin",
    };

    public static void registerWith(PluginRegistry registry) {
        if (registry == null || alreadyRegisteredWith(registry)) {
            return;
        }
        for (String name : PLUGINS) {
            Class<?> plugin;
            try {
                plugin = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                Method registerWith = plugin.getMethod("registerWith", PluginRegistry.Registrar.class);
                registerWith.invoke(null, registry.registrarFor(name));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot register plugin " + name, e);
            }
        }
    }

    private static boolean alreadyRegisteredWith(PluginRegistry registry) {
        String key = GeneratedPluginRegistrant.class.getCanonicalName();
        if (registry.hasPlugin(key)) {
            return true;
        }
        registry.registrarFor(key);
        return false;
    }
}
