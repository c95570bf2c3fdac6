/*
 * Route interceptor that, when navigation starts from a BaseStatisticsActivity, writes the source
 * page's name, id and common extras into the route's extras, so the target page can report where
 * it came from.
 */
package com.bytedance.edu.pony.tracker.statistics

import android.content.Context
import com.bytedance.router.RouteIntent
import com.bytedance.router.interceptor.IInterceptor
import java.io.Serializable

/**
 * Description: 添加路由id
 */
internal class StatisticsInterceptor : IInterceptor {

    override fun onInterceptRoute(context: Context, routeIntent: RouteIntent): Boolean {
        // findActivity unwraps ContextWrapper layers, so a non-Activity context or an Activity of
        // another type leaves the extras untouched.
        val activity = findActivity(context)
        if (activity != null && activity is BaseStatisticsActivity) {
            val extra = routeIntent.extra
            // Each key is filled only when the caller has not already set it, so values passed
            // explicitly to the route are kept.
            if (!extra.hasExtra("enter_from")) {
                extra.putExtra("enter_from", activity.providePageName())
            }
            if (!extra.hasExtra("from_page_id")) {
                extra.putExtra("from_page_id", activity.providePageId())
            }
            if (!extra.hasExtra("arguments_from_page_extras")) {
                extra.putExtra(
                    "arguments_from_page_extras",
                    activity.getPageTrackConfig().commonPageExtras as Serializable
                )
            }
        }
        // Always returns false after the optional edits, and matchInterceptRules returns true for
        // every route intent.
        return false
    }

    override fun matchInterceptRules(routeIntent: RouteIntent): Boolean {
        return true
    }
}
