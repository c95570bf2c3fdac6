// Stand-in for the Mira plugin framework's component resolvers (com.bytedance.mira.pm.filters),
// which the tree lacks: answers intent queries from the intent filters of the parsed plugin
// components, as PackageManager does for installed apps (one result per component, highest
// filter priority first; MATCH_DEFAULT_ONLY keeps filters with CATEGORY_DEFAULT).
package com.bytedance.mira.pm.filters;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class IntentComponentResolver extends BaseComponentResolver {
    private static final String TAG = "mira/ppm";

    /** The ResolveInfo for a component whose filter matched. */
    protected abstract ResolveInfo newResult(PackageParser.Component<?> component, PackageParser.IntentInfo filter,
                                             int match, int flags);

    public List<ResolveInfo> queryIntent(Intent intent, String resolvedType, int flags) {
        return queryIntentForPackage(intent, resolvedType, new ArrayList<>(mComponents.values()), flags);
    }

    public List<ResolveInfo> queryIntentForPackage(Intent intent, String resolvedType,
                                                   Collection<? extends PackageParser.Component<?>> components, int flags) {
        List<ResolveInfo> result = new ArrayList<>();
        if (components == null) {
            return result;
        }
        String type = resolvedType != null ? resolvedType : intent.getType();
        for (PackageParser.Component<?> component : components) {
            if (component == null || component.intents == null) {
                continue;
            }
            for (PackageParser.IntentInfo filter : component.intents) {
                if ((flags & PackageManager.MATCH_DEFAULT_ONLY) != 0 && !filter.hasCategory(Intent.CATEGORY_DEFAULT)) {
                    continue;
                }
                int match = filter.match(intent.getAction(), type, intent.getScheme(), intent.getData(),
                        intent.getCategories(), TAG);
                if (match >= 0) {
                    ResolveInfo ri = newResult(component, filter, match, flags);
                    ri.filter = new IntentFilter(filter);
                    ri.priority = filter.getPriority();
                    ri.match = match;
                    ri.isDefault = filter.hasDefault;
                    result.add(ri);
                    break;
                }
            }
        }
        Collections.sort(result, (a, b) -> Integer.compare(b.priority, a.priority));
        return result;
    }
}
