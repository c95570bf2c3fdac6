/*
 * Lets a page supply its identity fields for events and choose automatic reporting. By default
 * every page reports both enter and stay events and ignores extras passed from the previous page.
 */
package com.bytedance.pony.xspace.tracker

interface IStatisticsAbility {
    /**
     * 提供页面名称
     */
    fun providePageName(): String

    /**
     * 提供页面id
     */
    fun providePageId(): String

    /**
     * 提供从什么页面过来的
     */
    fun provideFromPageName(): String

    /**
     * 提供从什么页面过来的
     */
    fun provideFromPageId(): String

    /**
     * 自动场景页面上报
     */
    fun provideAutoReportMode(): AutoReportMode {
        return AutoReportMode.All
    }

    /**
     * 是否需要来源页面的额外参数
     */
    fun needFromPageExtras(): Boolean {
        return false
    }
}
