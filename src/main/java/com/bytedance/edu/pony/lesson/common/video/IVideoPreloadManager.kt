/*
 * Declares a preloader that accepts a list of PlayInfo records and, separately, a list of string
 * video entries to preload.
 */
package com.bytedance.edu.pony.lesson.common.video

import com.bytedance.pony.xspace.network.rpc.student.PlayInfo

interface IVideoPreloadManager {

    fun addPlayerInfoList(playerInfoLit: List<PlayInfo>)
    fun preload(videoList: List<String>)
}
