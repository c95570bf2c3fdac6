// Stand-in for the outside router's interceptor interface (com.bytedance.router.interceptor).
package com.bytedance.router.interceptor;

import android.content.Context;

import com.bytedance.router.RouteIntent;

/**
 * Runs before a route is started. {@link #matchInterceptRules} chooses the routes the interceptor
 * looks at; {@link #onInterceptRoute} returns true when it takes the route itself, which then is
 * not started.
 */
public interface IInterceptor {
    boolean matchInterceptRules(RouteIntent routeIntent);

    boolean onInterceptRoute(Context context, RouteIntent routeIntent);
}
