/*
 * Sends tracker events for the mine tab. onEnterPage reports entering the tab, and clickButton
 * builds a click_button payload and passes it to onEvent, which fills missing keys from
 * contextExtra before handing the payload to BDTracker.
 */
package com.bytedance.edu.pony.mine.statistics

import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.tracker.statistics.StatisticsConf
import org.json.JSONObject

object MineHitPoints {
    /**
     * Always null, so the merge in onEvent adds nothing.
     */
    private val contextExtra: HashMap<String, Any>? = null

    /**
     * 进入 我的 tab
     */
    fun onEnterPage(
            tabName: String
    ) {
        val params = StatisticsConf.Param.params()
        params.put(Conf.Param.TAB_NAME, tabName)
        BDTracker.onEvent(Conf.Event.ENTER_TAB, params)
    }

    /**
     * 点击 Button
     */
    fun clickButton(
            pageName: String,
            buttonType: String,
            extra: HashMap<String, Any>? = null
    ) {
        val params = JSONObject()
                .put(Conf.Param.PAGE_NAME, pageName)
                .put("button_type", buttonType)
                .apply {
                    // Extra entries are put last, so a key equal to page_name or button_type
                    // replaces that value.
                    extra?.entries?.forEach { put(it.key, it.value) }
                }

        onEvent("click_button", params)
    }

    private fun onEvent(event: String, eventParams: JSONObject?) {
        val params = eventParams ?: JSONObject()
        params.apply {
            contextExtra?.forEach {
                // isNull is true for a missing key or a JSON null, so context values fill only
                // gaps and never overwrite the caller's values.
                if (isNull(it.key)) {
                    put(it.key, it.value)
                }
            }
        }
        BDTracker.onEvent(event, params)
    }
}
