// Stand-in for the Mira plugin framework's ReceiverInfo (com.bytedance.mira.pm), which the tree
// lacks: a plugin receiver's class name and its intent filters, for registering it at run time.
package com.bytedance.mira.pm;

import android.content.IntentFilter;

import java.util.List;

public class ReceiverInfo {
    public final String name;
    public final List<IntentFilter> intentFilters;

    public ReceiverInfo(String name, List<IntentFilter> intentFilters) {
        this.name = name;
        this.intentFilters = intentFilters;
    }

    @Override
    public String toString() {
        return "ReceiverInfo{" + name + ", filters=" + intentFilters.size() + "}";
    }
}
