/*
 * Sends user-info tracker events in the same way as MineHitPoints, with two differences:
 * onEnterPage sends enter_page with its argument as page_name, and clickButton can leave out
 * button_type.
 */
package com.bytedance.edu.pony.mine.statistics

import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.tracker.statistics.StatisticsConf
import org.json.JSONObject

object UserInfoHitPoint {
    /**
     * Always null, so the gap-filling merge in onEvent never adds keys.
     */
    private val contextExtra: HashMap<String, Any>? = null

    /**
     * 进入页面
     */
    fun onEnterPage(
            tabName: String
    ) {
        val params = StatisticsConf.Param.params()
        params.put(Conf.Param.PAGE_NAME, tabName)
        BDTracker.onEvent("enter_page", params)
    }

    /**
     * 点击 Button
     */
    fun clickButton(
            pageName: String,
            buttonType: String? = null,
            extra: HashMap<String, Any>? = null
    ) {
        val params = JSONObject()
                .put(Conf.Param.PAGE_NAME, pageName)
        // A null buttonType leaves the key out of the payload instead of sending a null.
        buttonType?.let {
            params.put("button_type", it)
        }
        extra?.apply {
            // Extra entries are put after page_name and button_type, so they replace those values
            // when a key matches.
            forEach { params.put(it.key, it.value) }
        }
        onEvent("click_button", params)
    }

    private fun onEvent(event: String, eventParams: JSONObject?) {
        val params = eventParams ?: JSONObject()
        params.apply {
            contextExtra?.forEach {
                if (isNull(it.key)) {
                    put(it.key, it.value)
                }
            }
        }
        BDTracker.onEvent(event, params)
    }


}
