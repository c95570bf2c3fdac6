/*
 * Holds the extra fields a page adds to its events: enterPageExtras for enter_page, stayPageExtras
 * for stay_page, and commonPageExtras, which Tracker adds to every event from the page and
 * StatisticsInterceptor passes to the next page. Each with-method merges into its map, so a
 * repeated key takes the newest value, and returns this so calls can chain.
 */
package com.bytedance.pony.xspace.tracker

class PageTrackConfig {
    /**
     * 每次进入这个页面时都要额外上报的字段
     */
    val enterPageExtras: HashMap<String, Any?> = hashMapOf()

    /**
     * 每次离开这个页面时都需要额外上报的字段
     */
    val stayPageExtras: HashMap<String, Any?> = hashMapOf()

    /**
     * 用来作为来自当前页面后，每次事件都必带的页面字段
     */
    val commonPageExtras: HashMap<String, Any?> = hashMapOf()

    fun withEnterPageExtras(vararg pairs: Pair<String, Any?>): PageTrackConfig {
        enterPageExtras += pairs
        return this
    }

    fun withEnterPageExtras(map: Map<String, Any?>): PageTrackConfig {
        enterPageExtras += map
        return this
    }

    fun withStayPageExtras(map: Map<String, Any?>): PageTrackConfig {
        stayPageExtras += map
        return this
    }

    fun withStayPageExtras(vararg pairs: Pair<String, Any?>): PageTrackConfig {
        stayPageExtras += pairs
        return this
    }

    fun withCommonPageExtras(map: Map<String, Any?>): PageTrackConfig {
        commonPageExtras += map
        return this
    }

    fun withCommonPageExtras(vararg pairs: Pair<String, Any?>): PageTrackConfig {
        commonPageExtras += pairs
        return this
    }
}
