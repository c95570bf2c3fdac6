// Stand-in for the Mira plugin framework's component resolvers (com.bytedance.mira.pm.filters),
// which the tree lacks: the registry of one kind of parsed plugin component (PackageParser.Activity,
// Service or Provider), looked up by component name.
package com.bytedance.mira.pm.filters;

import android.content.ComponentName;

public interface ComponentResolver {

    /** Registers a parsed component; type names its kind ("activity", "receiver", ...). */
    void addComponent(Object component, String type);

    void removeComponent(Object component);

    /** The component registered under exactly this name, or null. */
    Object getComponent(ComponentName name);

    /**
     * The component whose class is name's class under another package name, e.g. a plugin class
     * asked for under the host's package; null when there is none.
     */
    Object getCoupledComponent(ComponentName name);
}
