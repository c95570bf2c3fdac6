// Stand-in for the Mira plugin framework's ProviderResolver (com.bytedance.mira.pm.filters), which
// the tree lacks: plugin content providers, which carry intent filters from Android 4.4 on.
package com.bytedance.mira.pm.filters;

import android.content.pm.PackageParser;
import android.content.pm.ResolveInfo;

import com.bytedance.mira.pm.ComponentInfoGenerator;

public class ProviderResolver extends IntentComponentResolver {

    @Override
    protected ResolveInfo newResult(PackageParser.Component<?> component, PackageParser.IntentInfo filter, int match, int flags) {
        ResolveInfo ri = new ResolveInfo();
        ri.providerInfo = ComponentInfoGenerator.generateProviderInfo((PackageParser.Provider) component, flags);
        return ri;
    }
}
