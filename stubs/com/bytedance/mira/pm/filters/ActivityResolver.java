// Stand-in for the Mira plugin framework's ActivityResolver (com.bytedance.mira.pm.filters), which
// the tree lacks: plugin activities (and receivers, which are parsed as activities) by intent.
package com.bytedance.mira.pm.filters;

import android.content.pm.PackageParser;
import android.content.pm.ResolveInfo;

import com.bytedance.mira.pm.ComponentInfoGenerator;

public class ActivityResolver extends IntentComponentResolver {

    @Override
    protected ResolveInfo newResult(PackageParser.Component<?> component, PackageParser.IntentInfo filter, int match, int flags) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = ComponentInfoGenerator.generateActivityInfo((PackageParser.Activity) component, flags);
        return ri;
    }
}
