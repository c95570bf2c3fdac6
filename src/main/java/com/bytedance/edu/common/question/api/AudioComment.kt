/*
 * Holds one audio comment that Gson reads from video_model, audio_id and duration. It also holds
 * client-side playback fields (state, list position, progress, flags), which are transient and so
 * skipped by Gson.
 */
package com.bytedance.edu.common.question.api

import com.google.gson.annotations.SerializedName

// 音频评论
class AudioComment {
    @SerializedName("video_model")
    open var videoModel: String = ""
    /**
     * The static changeQuickRedirect is mutable and shared by every instance.
     */
    companion object {
                @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
}
    @SerializedName("audio_id")
    open var audioId: String = ""
    @SerializedName("duration")
    var duration: Int = 0

    @Transient
    var avatar: String?=null

    // 音频播放状态
    @Transient
    @AudioPlayState
    var playState: Int = 0

    // 标识音频在列表中的序号
    @Transient
    var position: Int = 0

    // 音频时间进度(ms)
    @Transient
    var progress: Int = 0

    // 标识音频时间进度是否已转换为毫秒
    @Transient
    var isConvertedMsec: Boolean = false

    // 标识音频是否已播放
    @Transient
    var isPlayed: Boolean = false

}
