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
import android.os.Bundle;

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
     * that name isn't set yet: a route opened from a link carries its params in the url. The
     * intent returned answers the typed reads (getLongExtra...) of such a string extra with its
     * value.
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
        return intent instanceof LinkIntent ? intent : new LinkIntent(intent);
    }

    /** A copy of an intent whose typed reads of a string extra parse it; otherwise the default. */
    private static final class LinkIntent extends Intent {
        LinkIntent(Intent intent) {
            super(intent);
        }

        /** The extra when it is a string, as a link's params are. */
        private String text(String name) {
            Bundle extras = getExtras();
            Object value = extras == null ? null : extras.get(name);
            return value instanceof String ? ((String) value).trim() : null;
        }

        @Override
        public boolean getBooleanExtra(String name, boolean defaultValue) {
            String text = text(name);
            if (text == null) {
                return super.getBooleanExtra(name, defaultValue);
            }
            if (text.equalsIgnoreCase("true") || text.equals("1")) {
                return true;
            }
            if (text.equalsIgnoreCase("false") || text.equals("0")) {
                return false;
            }
            return defaultValue;
        }

        @Override
        public int getIntExtra(String name, int defaultValue) {
            String text = text(name);
            if (text == null) {
                return super.getIntExtra(name, defaultValue);
            }
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        @Override
        public long getLongExtra(String name, long defaultValue) {
            String text = text(name);
            if (text == null) {
                return super.getLongExtra(name, defaultValue);
            }
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        @Override
        public float getFloatExtra(String name, float defaultValue) {
            String text = text(name);
            if (text == null) {
                return super.getFloatExtra(name, defaultValue);
            }
            try {
                return Float.parseFloat(text);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    /**
     * Fills a target's fields marked for injection. The app marks none and reads its params from
     * {@link #smartIntent}, so there is nothing to fill.
     */
    public static void autowire(Object target) {
    }

    /**
     * Where the app's own route and its link entry (an activity taking every link of the scheme)
     * both match, the route's activity, the one whose filter names the host, is the target. False
     * when no activity's filter names the route: the link entry would only open it again.
     */
    static boolean resolve(Context context, Intent intent) {
        if (intent.getComponent() != null || intent.getPackage() == null) {
            return true;
        }
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
        for (ResolveInfo match : matches) {
            if (match.filter != null && match.filter.countDataAuthorities() > 0) {
                intent.setClassName(match.activityInfo.packageName, match.activityInfo.name);
                return true;
            }
        }
        return false;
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
