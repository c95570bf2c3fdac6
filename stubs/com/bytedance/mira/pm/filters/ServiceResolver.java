// Stand-in for the Mira plugin framework's ServiceResolver (com.bytedance.mira.pm.filters), which
// the tree lacks: plugin services by intent.
package com.bytedance.mira.pm.filters;

import android.content.pm.PackageParser;
import android.content.pm.ResolveInfo;

import com.bytedance.mira.pm.ComponentInfoGenerator;

public class ServiceResolver extends IntentComponentResolver {

    @Override
    protected ResolveInfo newResult(PackageParser.Component<?> component, PackageParser.IntentInfo filter, int match, int flags) {
        ResolveInfo ri = new ResolveInfo();
        ri.serviceInfo = ComponentInfoGenerator.generateServiceInfo((PackageParser.Service) component, flags);
        return ri;
    }
}
