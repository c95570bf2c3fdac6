package com.bytedance.edu.pony.video

/**
 *
 * 错误状态
 *
 * @param
 * code：错误码
 * errorMsg：错误信息
 * isException：是否是播放器抛出的异常
 * isVideoPrepared：出错时视频是否已准备完成
 */
class Error(
        val code: Int,
        val errorMsg: String,
        val isException: Boolean = false,
        val isVideoPrepared: Boolean = false
) : IVideoStatus()
