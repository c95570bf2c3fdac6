// Stand-in for the Mira plugin framework's component resolvers (com.bytedance.mira.pm.filters),
// which the tree lacks: parsed plugin components kept by component name.
package com.bytedance.mira.pm.filters;

import android.content.ComponentName;
import android.content.pm.PackageParser;
import android.text.TextUtils;

import com.bytedance.mira.log.MiraLogger;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseComponentResolver implements ComponentResolver {
    protected final Map<ComponentName, PackageParser.Component<?>> mComponents = new LinkedHashMap<>();

    @Override
    public void addComponent(Object component, String type) {
        PackageParser.Component<?> c = (PackageParser.Component<?>) component;
        mComponents.put(c.getComponentName(), c);
        MiraLogger.d("mira/ppm", getClass().getSimpleName() + " add " + type + " " + c.getComponentName());
    }

    @Override
    public void removeComponent(Object component) {
        PackageParser.Component<?> c = (PackageParser.Component<?>) component;
        mComponents.remove(c.getComponentName());
    }

    @Override
    public Object getComponent(ComponentName name) {
        return name == null ? null : mComponents.get(name);
    }

    @Override
    public Object getCoupledComponent(ComponentName name) {
        if (name == null) {
            return null;
        }
        for (Map.Entry<ComponentName, PackageParser.Component<?>> e : mComponents.entrySet()) {
            if (TextUtils.equals(e.getKey().getClassName(), name.getClassName())) {
                return e.getValue();
            }
        }
        return null;
    }
}
