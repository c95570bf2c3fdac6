/*
 * Router interceptor that, for every route started from a BaseStatisticsActivity, fills the target
 * intent with the current page's name, id and common extras. It uses the keys the next page reads
 * in onCreate and pageTrackConfig. Extras the caller already set are left as they are, and it
 * always returns false after stamping.
 */
package com.bytedance.pony.xspace.tracker

import android.content.Context
import com.bytedance.edu.pony.utils.findActivity
import com.bytedance.router.RouteIntent
import com.bytedance.router.interceptor.IInterceptor

class StatisticsInterceptor : IInterceptor {
    override fun matchInterceptRules(routeIntent: RouteIntent): Boolean = true

    override fun onInterceptRoute(context: Context, routeIntent: RouteIntent): Boolean {
        (context.findActivity() as? BaseStatisticsActivity)?.let { activity ->
            routeIntent.extra.let {
                if (!it.hasExtra("enter_from")) {
                    it.putExtra("enter_from", activity.providePageName())
                }
                if (!it.hasExtra("from_page_id")) {
                    it.putExtra("from_page_id", activity.providePageId())
                }

                if (!it.hasExtra("arguments_from_page_extras")) {
                    // commonPageExtras is a HashMap, so it goes in as a Serializable and is read
                    // back with getSerializableExtra.
                    it.putExtra(
                        "arguments_from_page_extras",
                        activity.pageTrackConfig.commonPageExtras
                    )
                }
            }
        }
        return false
    }
}
