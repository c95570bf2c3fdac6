/*
 * Supplies page and source identifiers, whether source extras are merged, and the automatic report
 * mode.
 */
package com.bytedance.edu.pony.tracker.statistics

interface IStatisticsAbility {

    fun providePageName(): String

    fun providePageId(): String

    fun provideFromPageName(): String

    fun provideFromPageId(): String

    /**
     * 是否需要提供外部数据
     * 默认 false
     */
    fun needFromPageExtras(): Boolean = false

    fun provideAutoReportMode(): AutoReportMode = AutoReportMode.All
}
