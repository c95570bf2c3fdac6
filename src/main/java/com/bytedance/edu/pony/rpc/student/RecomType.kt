/*
 * Lists the recommendation queues an entry can come from, each tied to an integer through IntEnum.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 推荐条目将要出现的逻辑队列
 */
enum class RecomType(override val value: Int) : IntEnum {
    /**
     * Each SerializedName is the digits of its value, so Gson's default enum handling writes
     * TodayRecom as "2".
     */
    @SerializedName("0") Unknown(0),
    @SerializedName("1") LastdayRecom(1),             /* 昨日次日推荐队列 */
    @SerializedName("2") TodayRecom(2),               /* 今日推荐队列 */
    @SerializedName("3") PassiveRecom(3),             /* 被动推荐队列 */
    @SerializedName("4") ActiveRecom(4),              /* 主动推荐队列 */
    ;
}
