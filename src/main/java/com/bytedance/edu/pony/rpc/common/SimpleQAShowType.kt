/*
 * Display placements for a simple question; Gson reads and writes each one by its escaped
 * SerializedName string, not its constant name.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class SimpleQAShowType {
    /** 底部展示 **/
    @SerializedName("\u5e95\u90e8\u5c55\u793a")
    Bottom,/** 右边展示 **/
    @SerializedName("\u5c45\u53f3\u5c55\u793a")
    Right,/** 全屏展示 **/
    @SerializedName("\u5168\u5c4f\u5c55\u793a")
    Full

}
