/*
 * Contract for sending enter-page and stay-page events with extra key-value parameters.
 */
package com.bytedance.edu.pony.tracker.statistics

interface IReportPageable {

    fun reportEnterPage(vararg params: Pair<String, Any>)

    fun reportStayPage(vararg params: Pair<String, Any>)
}
