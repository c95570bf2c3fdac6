/*
 * Manual page-event reporting, with extra key-value pairs added to each event.
 */
package com.bytedance.pony.xspace.tracker

interface IReportPageable {
    /**
     * 上报进入页面
     */
    fun reportEnterPage(vararg params: Pair<String, Any?>)

    /**
     * 上报停留页面
     */
    fun reportStayPage(vararg params: Pair<String, Any?>)
}
