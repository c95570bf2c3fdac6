/*
 * Gson model of an experiment card with an id, icon, title, bind way, optional video and H5 URL,
 * plus transient position and refresh flags that Gson skips.
 */
package com.bytedance.edu.common.question.api

import com.google.gson.annotations.SerializedName

// 无界教学引导卡片
class NobookExperiment (
    @SerializedName("experiment_id")
    val experimentId: String,
    @SerializedName("icon_url")
    val iconUrl: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("bind_way")
    @ExperimentBindWay val bindWay: Int,
    @SerializedName("video")
    val video: QuestionVideo?,
    @SerializedName("h5_url")
    val h5Url: String
) {
    /**
     * Set by the client, never parsed.
     */
    @Transient
    var position: Int = 0

    //获取数据后第一个为true，其他显示时为false，刷新数据后为true
    @Transient
    var isFirst = false

    // 标识数据刷新， 每次刷新数据都会重置
    @Transient
    var reset = false
}
