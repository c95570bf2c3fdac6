/*
 * Builds one analytics event by chaining with-methods and sends it through BDTracker.onEvent in
 * track. Params set by the caller are kept. track then fills page_name, page_id, enter_from,
 * from_page_id and the common extras from the BaseStatisticsActivity behind the context, each only
 * where the key is missing, null or blank. Without withContext, or outside such an activity, only
 * the caller's params are sent, and a blank event sends nothing.
 */
package com.bytedance.pony.xspace.tracker

import android.content.Context
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.findActivity
import org.json.JSONObject

class Tracker {
    private var context: Context? = null
    private var event = ""
    /**
     * Keys are unique, so a later withParam or withParams on the same key replaces the earlier
     * value.
     */
    private val paramsMap by lazy { hashMapOf<String, Any?>() }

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

    fun withParams(map: Map<String, Any?>): Tracker {
        paramsMap.putAll(map)
        return this
    }

    fun withParams(vararg paris: Pair<String, Any?>): Tracker {
        paramsMap += paris
        return this
    }

    fun track() {
        (context?.findActivity() as? BaseStatisticsActivity)?.let { activity ->
            paramsMap.run {
                setIfAbsent("page_name", activity.providePageName())
                setIfAbsent("page_id", activity.providePageId())
                setIfAbsent("enter_from", activity.provideFromPageName())
                setIfAbsent("from_page_id", activity.provideFromPageId())
                activity.pageTrackConfig.commonPageExtras.forEach {
                    setIfAbsent(it.key, it.value)
                }
            }
        }
        if (event.isNotBlank()) {
            BDTracker.onEvent(event, JSONObject(paramsMap.toMap()))
        }
    }
}
