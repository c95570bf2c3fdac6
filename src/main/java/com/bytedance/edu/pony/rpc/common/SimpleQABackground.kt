/*
 * Gson-mapped background for a simple question, pairing a media type with an optional value and
 * name.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class SimpleQABackground (
    /** 题目背景类型 **/
    @SerializedName("type")
    val type: MediaType/** 如果是图片，此字段为图片url，如果是音频，此字段为音频url, 如果是文字,此字段为文字信息 **/
    ,
    @SerializedName("value")
    val `value`: String?
    ,
    @SerializedName("name")
    val name: String?
) {
}
