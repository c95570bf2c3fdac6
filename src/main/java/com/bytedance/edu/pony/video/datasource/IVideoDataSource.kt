/*
 * Describes a playable source: a typed video reference, a cover uri and a start position, default
 * 0.
 */
package com.bytedance.edu.pony.video.datasource

interface IVideoDataSource<T> {

    /**
     * 可以是vid，可以是VideoModel，可以是直接的播放地址
     */
    val videoUri: T

    /**
     * 对应的冷启动封面图uri
     */
    val coverUri: String

    /**
     * 播放起点
     */
    val startTime: Long
        get() = 0L
}
