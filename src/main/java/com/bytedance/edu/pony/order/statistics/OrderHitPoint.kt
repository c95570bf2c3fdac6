/*
 * Builds JSON parameters for order-flow tracking events and sends them through BDTracker. Each
 * helper sets page_name and any fixed fields, copies the extra map over them, then calls onEvent.
 * onEvent adds the shared contextExtra entries for keys still unset before sending. contextExtra
 * is process-wide state read at send time: set it before logging so events carry it, and set it to
 * null to stop.
 */
package com.bytedance.edu.pony.order.statistics

import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

/**
 * @Desc 订单打点
 */
object OrderHitPoint {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Shared params for every event sent via onEvent and for trackers from withOrderTracker; null
     * adds nothing.
     */
    var contextExtra : HashMap<String, Any>? = null

    /**
     * A non-null params object is modified in place. isNull is true for a missing key or one
     * holding JSONObject.NULL, so both get the context value.
     */
    fun onEvent(event: String, params: JSONObject?) {
        val tempParams = params ?: JSONObject()
        // context params only fill keys the caller did not set
        contextExtra?.forEach {
            if(tempParams.isNull(it.key)){
                tempParams.put(it.key, it.value)
            }
        }
        BDTracker.onEvent(event, tempParams)
    }

    /**
     * Extra entries are put after page_name, so an extra page_name key replaces the given one.
     */
    fun enterPage(pageName: String, extra: HashMap<String, Any>? = null){
        val params = JSONObject()
            .put("page_name", pageName)
        extra?.forEach {
            params.put(it.key, it.value)
        }
        onEvent("enter_page", params)
    }

    fun exposure(pageName: String, extra: HashMap<String, Any>? = null){
        val params = JSONObject()
                .put("page_name", pageName)
        extra?.forEach {
            params.put(it.key, it.value)
        }
        onEvent("plate_show", params)
    }

    fun clickButton(pageName: String, buttonType: String, extra: HashMap<String, Any>? = null){
        val params = JSONObject()
            .put("page_name", pageName)
            .put("button_type", buttonType)
        extra?.forEach {
            params.put(it.key, it.value)
        }
        onEvent("click_button", params)
    }

    fun noticePopupShow(pageName: String, extra: HashMap<String, Any>? = null){
        val params = JSONObject()
            .put("page_name", pageName)
        extra?.forEach {
            params.put(it.key, it.value)
        }
        onEvent("notice_popup_show", params)
    }

    fun noticePopupClick(pageName: String, buttonType: String, extra: HashMap<String, Any>? = null){
        val params = JSONObject()
                .put("page_name", pageName)
                .put("button_type", buttonType)
        extra?.forEach {
            params.put(it.key, it.value)
        }
        onEvent(Conf.Event.NOTICE_POP_CLICK, params)
    }

    fun pageStayTime(pageName: String, stayTime: Long){
        val params = JSONObject()
                .put("page_name", pageName)
                .put("stay_time", stayTime)
        onEvent(Conf.Event.PAGE_STAY_TIME, params)
    }

    /**
     * JSONObject.put with a null orderId or discountId drops that key instead of storing null, so
     * onEvent may then fill it from contextExtra.
     */
    fun clickPayStatus(pageName: String, orderId: String?, discountId: String?, productNum: Int, status: String){
        val params = JSONObject()
                .put("page_name", pageName)
                .put("order_id", orderId)
                .put("discount_id", discountId)
                .put("product_num", productNum)
                .put("status", status)
        onEvent(Conf.Event.CLICK_PAGE_STATUS, params)
    }

}
