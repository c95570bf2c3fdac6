/*
 * Defines the progress (time) bar contract for top-type videos. A caller supplies element data via
 * setDataSource, registers a listener, and attaches the bar to a container with display. It then
 * pushes playback position and duration into the bar, while user touches flow back out through
 * OnProgressWidgetListener callbacks.
 */
package com.bytedance.edu.pony.lesson.video.lightning

import android.view.ViewGroup
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.student.VideoBehaviorDetail

/**
 * 顶部类型视频的进度条（时间栏）
 * */
interface IVideoProgressController {
    interface OnProgressWidgetListener {
        /**
         * Passed with each onSliding call, alongside the Int total progress and touch distance.
         */
        enum class SlidePositionType {
            UNKNOWN, START, END, UNLOCK
        }

        /**
         * 用户点拖动
         * */
        fun onSliding(totalProgress: Int, touchDistance: Int, slidePositionType: SlidePositionType)

        /**
         * 用户点击白点
         * */
        fun onWhiteDotClick(nodeList: List<MeshNode>, leftMargin: Int, isSelect: Boolean)

        /**
         * 手指按下
         * */
        fun onSlideStart()

        /**
         * 移动播放进度(锁视频)
         * */
        fun onUpdateTimePosition(totalProgress: Int, touchDistance: Int)

        /**
         * Seek positions here are Long, unlike the Int progress values given to onSliding.
         */
        fun onSeek(progress: Long)

        fun onSlideEnd(position: Int)

        /**
         * Pairs the target MeshNode with the Long progress to seek to within it.
         */
        fun onSeekToElement(node: MeshNode, progress: Long)

        /**
         * Carries the slide start time, the slide direction, and per-detail VideoBehaviorDetail
         * entries.
         */
        fun reportSlideBehavior(startSlideTime: Long, isForward: Boolean, detailList: List<VideoBehaviorDetail>)
    }

    /**
     * 设置元素数据
     * */
    fun setDataSource(dataSource: LessonVideoDataSource, initDataSource: InitLessonVideoSource)

    /**
     * 注册监听器
     * */
    fun registerOnProgressWidgetListener(listener: OnProgressWidgetListener)

    /**
     * 显示UI
     * */
    fun display(container: ViewGroup)

    /**
     * 更新视频播放的进度
     * */
    fun updateCurrentVideoProgress(progress: Long)

    fun setVideoDuration(duration: Long)


}
