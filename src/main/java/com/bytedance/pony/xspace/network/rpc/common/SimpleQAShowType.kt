/*
 * Lists layout placements, matched by JSON name and parceled by constant name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.google.gson.annotations.SerializedName

enum class SimpleQAShowType {
    @SerializedName("底部展示")
    Bottom,
    @SerializedName("居右展示")
    Right,
    @SerializedName("全屏展示")
    Full,
}
