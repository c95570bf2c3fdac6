/*
 * Records the two timestamps of the last recommendation that went undisplayed and the queue each
 * one came from.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The queue fields go through EnumIntSerializer instead of the enum's default Gson mapping. They
 * are nullable, so either one may be absent.
 */
data class RecomUndisplayedCard(
    @SerializedName("first_time") val firstTime: Long, //上次推荐未展示是第一个时间戳
    @SerializedName("second_time") val secondTime: Long,//上次推荐未展示是第二个时间戳
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("recom_type_first") val recomTypeFirst: RecomType?,//上次推荐未展示是位于第一个时间戳的来自的推荐队列
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("recom_type_second") val recomTypeSecond: RecomType?,//上次推荐未展示是位于第二个时间戳的来自的推荐队列
)
