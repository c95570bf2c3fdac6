/*
 * Carries face-verification results as an event and turns them into request parameters.
 * getFaceCheckParams copies the four string fields into a JSONObject under fixed keys. source is
 * marked CJPayIgnore and is used only by the origin checks.
 */
package com.android.ttcjpaysdk.base.framework.event

import android.text.TextUtils

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.json.CJPayIgnore
import com.android.ttcjpaysdk.base.json.CJPayObject

import org.json.JSONObject

/**
 * 获取人脸数据后确认的事件
 */
class CJPayConfirmAfterGetFaceDataEvent(
        @JvmField var ticket: String = "",
        @JvmField var sdkData: String = "",
        @JvmField var faceAppId: String = "",
        @JvmField var scene: String = "",
        @field:CJPayIgnore
        @JvmField var source: Int = -1
) : BaseEvent(), CJPayObject {
    /**
     * Scene "cj_live_check" gives "1"; any other scene, including the empty default, gives "0".
     */
    fun getType() = if (hasSrc()) "1" else "0"

    private fun hasSrc() = TextUtils.equals(scene, "cj_live_check")

    fun isFromPay() = source == 1000

    fun isFromBindCard() = source == 1001

    /**
     * Empty fields are still put as empty strings rather than left out.
     */
    fun getFaceCheckParams(): JSONObject {
        val  params =  JSONObject()
        try {
            params.put("face_app_id", faceAppId)
            params.put("face_scene", scene)
            params.put("face_veri_ticket", ticket)
            params.put("face_sdk_data", sdkData)
        } catch (e: Exception) {

        }
        return params
    }
}
