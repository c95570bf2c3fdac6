/*
 * Builder for one tracking event: callers set a context, an event name and params, then call
 * track. track finds the hosting BaseStatisticsActivity from the context and adds page name, page
 * id, source page and the page's common extras to the params, without overwriting non-blank values
 * already given. It then sends the event with the params converted to JSON.
 */
package com.bytedance.edu.pony.tracker.statistics

import android.content.Context
import org.json.JSONObject

/**
 * Description: 埋点
 */
class Tracker {

    private var context: Context? = null
    /**
     * With this empty default, track sends nothing until withEvent sets a non-blank name.
     */
    private var event: String = ""
    private val paramsMap: HashMap<String, Any?> by lazy {
        HashMap<String, Any?>()
    }

    fun withContext(context: Context): Tracker {
        this.context = context
        return this
    }

    fun withEvent(event: String): Tracker {
        this.event = event
        return this
    }

    fun withParam(key: String, value: Any?): Tracker {
        paramsMap[key] = value
        return this
    }

    fun withParams(vararg paris: Pair<String, Any?>): Tracker {
        paramsMap.putAll(paris.toMap())
        return this
    }

    fun withParams(map: Map<String, Any?>): Tracker {
        paramsMap.putAll(map)
        return this
    }

    fun track() {
        // Without a context, or with one not backed by a BaseStatisticsActivity, the params are
        // sent exactly as given, with no page fields added.
        context?.apply {
            val activity = findActivity(this)
            if (activity != null && activity is BaseStatisticsActivity) {
                paramsMap
                    .apply {
                        setIfAbsent("page_name", activity.providePageName())
                        setIfAbsent("page_id", activity.providePageId())
                        setIfAbsent("enter_from", activity.provideFromPageName())
                        setIfAbsent("from_page_id", activity.provideFromPageId())
                        // The common extras are merged last, so they cannot replace the page
                        // fields above or caller params that already hold a non-null, non-blank
                        // value.
                        for ((key, value) in activity.getPageTrackConfig().commonPageExtras) {
                            setIfAbsent(key, value)
                        }
                    }
            }
        }

        // A blank event is dropped, but the page fields were already merged into paramsMap, so
        // reusing this Tracker keeps them.
        if (event.isNotBlank()) {
            BDTracker.onEvent(event, JSONObject(paramsMap.toMap()))
        }
    }
}
