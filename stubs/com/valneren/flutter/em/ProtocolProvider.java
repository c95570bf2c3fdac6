// Stand-in for the Flutter container SDK's protocol provider: protocol implementations by name,
// each built once from the factory registered under that name.
package com.valneren.flutter.em;

import java.util.HashMap;
import java.util.Map;

public class ProtocolProvider {
    private static final ProtocolProvider sInstance = new ProtocolProvider();

    private final Map<String, ProtocolFactory<?>> mFactories = new HashMap<>();
    private final Map<String, Object> mProtocols = new HashMap<>();

    public static ProtocolProvider getInstance() {
        return sInstance;
    }

    public synchronized void registerProtocolFactory(String name, ProtocolFactory<?> factory) {
        mFactories.put(name, factory);
        mProtocols.remove(name);
    }

    public synchronized Object getProtocol(String name) {
        Object protocol = mProtocols.get(name);
        if (protocol == null) {
            ProtocolFactory<?> factory = mFactories.get(name);
            if (factory != null) {
                protocol = factory.create();
                mProtocols.put(name, protocol);
            }
        }
        return protocol;
    }
}
