/*
 * Holds three maps of page tracking extras, named enter, stay and common, filled through chainable
 * setters that merge into a map and return the same config. Tracker.track copies the common map
 * into each event's params, and StatisticsInterceptor passes it along as a route extra.
 */
package com.bytedance.edu.pony.tracker.statistics

/**
 * Description: 页面参数配置
 */
class PageTrackConfig {

    val enterPageExtras: HashMap<String, Any?> = HashMap()
    val stayPageExtras: HashMap<String, Any?> = HashMap()
    val commonPageExtras: HashMap<String, Any?> = HashMap()

    /**
     * toMap keeps the last value for a repeated key, and putAll overwrites keys already stored, so
     * later values win in every overload.
     */
    fun withEnterPageExtras(vararg pairs: Pair<String, Any?>): PageTrackConfig {
        enterPageExtras.putAll(pairs.toMap())
        return this
    }

    fun withEnterPageExtras(map: Map<String, Any?>): PageTrackConfig {
        enterPageExtras.putAll(map)
        return this
    }

    fun withStayPageExtras(map: Map<String, Any?>): PageTrackConfig {
        stayPageExtras.putAll(map)
        return this
    }

    fun withStayPageExtras(vararg pairs: Pair<String, Any?>): PageTrackConfig {
        stayPageExtras.putAll(pairs.toMap())
        return this
    }

    fun withCommonPageExtras(map: Map<String, Any?>): PageTrackConfig {
        commonPageExtras.putAll(map)
        return this
    }

    fun withCommonPageExtras(vararg pairs: Pair<String, Any?>): PageTrackConfig {
        commonPageExtras.putAll(pairs.toMap())
        return this
    }
}
