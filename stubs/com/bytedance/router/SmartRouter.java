// Stand-in for the outside router (com.bytedance.router.SmartRouter). Routes are urls such as
// "//login"; they are opened as implicit VIEW intents for "<scheme>://login", which the manifest's
// intent-filters resolve to activities (the one that names the route's host), after the added
// interceptors have seen them.
package com.bytedance.router;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.bytedance.router.interceptor.IInterceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SmartRouter {
    private static final List<IInterceptor> interceptors = new CopyOnWriteArrayList<>();
    private static volatile Context appContext;
    private static volatile String scheme;

    private SmartRouter() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The scheme that "//host" urls are opened under. */
    public static void configRouter(String routeScheme) {
        scheme = routeScheme;
    }

    public static String getScheme() {
        return scheme;
    }

    /** Interceptors run in the order they were added. */
    public static void addInterceptor(IInterceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    public static SmartRoute buildRoute(Context context, String url) {
        return new SmartRoute(context != null ? context : appContext, url == null ? "" : url);
    }

    /**
     * The intent with the query parameters of its url added as string extras, where an extra of
     * that name isn't set yet: a route opened from a link carries its params in the url.
     */
    public static Intent smartIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                if (!intent.hasExtra(name)) {
                    intent.putExtra(name, data.getQueryParameter(name));
                }
            }
        }
        return intent;
    }

    /**
     * Fills a target's fields marked for injection. The app marks none and reads its params from
     * {@link #smartIntent}, so there is nothing to fill.
     */
    public static void autowire(Object target) {
    }

    /**
     * Where the app's own route and its link entry (an activity taking every link of the scheme)
     * both match, the route's activity, the one whose filter names the host, is the target.
     */
    static void resolve(Context context, Intent intent) {
        if (intent.getComponent() != null || intent.getPackage() == null) {
            return;
        }
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
        for (ResolveInfo match : matches) {
            if (match.filter != null && match.filter.countDataAuthorities() > 0) {
                intent.setClassName(match.activityInfo.packageName, match.activityInfo.name);
                return;
            }
        }
    }

    /** True when an interceptor took the route. */
    static boolean intercept(Context context, RouteIntent routeIntent) {
        for (IInterceptor interceptor : interceptors) {
            if (interceptor.matchInterceptRules(routeIntent)
                    && interceptor.onInterceptRoute(context, routeIntent)) {
                return true;
            }
        }
        return false;
    }

    /** "//host/path?query" under the configured scheme; urls with their own scheme stay. */
    static Uri toUri(String url) {
        if (url.startsWith("//") && scheme != null) {
            return Uri.parse(scheme + ":" + url);
        }
        return Uri.parse(url);
    }
}
