/*
 * Contract for the video progress bar. The player pushes progress and duration, in seconds, into
 * the bar, and display attaches it to a container. setDataSource gives it both lesson data and
 * route data. User gestures (slide start, sliding, slide end, seeks, dot taps, element jumps and
 * slide-behaviour reports) come back through a single registered OnProgressWidgetListener.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import android.view.ViewGroup
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.student.VideoBehaviorDetail

/**
 * <p>
 * desc 视频进度条相关控件
 * <p>
 */
interface IVideoProgressController {

    /**
     * 更新播放进度
     * @param progress 以秒为单位
     */
    fun updateCurrentVideoProgress(progress: Long)

    /**
     * 设置视频总长度
     * @param duration 以秒为单位
     */
    fun setVideoDuration(duration: Long)

    /**
     * Callbacks for the bar's gestures. Positions and distances are in seconds, with Int used for
     * slide values and Long for seek progress.
     */
    interface OnProgressWidgetListener {
        /**
         * 开始滑动
         */
        fun onSlideStart()

        /**
         * 滑动中
         * @param totalProgress 视频总长度(秒)
         * @param touchDistance 拖动, 以秒为单位
         * @param slidePositionType 拖动位置, 未知/开始/结束/解锁
         */
        fun onSliding(totalProgress: Int, touchDistance: Int, slidePositionType: SlidePositionType)

        /**
         * 滑动结束
         * @param position 结束位置, 以秒为单位
         */
        fun onSlideEnd(position: Int)

        /**
         * 滑动时更新时间位置
         */
        fun onUpdateTimePosition(totalProgress: Int, touchDistance: Int)

        /**
         * 跳转到指定进度
         */
        fun onSeek(progress: Long)

        // Receives the nodes behind a tapped dot, a horizontal margin and a selection flag.
        fun onWhiteDotClick(nodeList: List<MeshNode>, leftMargin: Int, isSelect: Boolean)

        /**
         * 上报滑动行为数据
         */
        fun reportSlideBehavior(startSlideTime: Long, isForward: Boolean, detailList: List<VideoBehaviorDetail>?)

        /**
         * 跳转到指定节点
         */
        fun onSeekToElement(node: MeshNode, progress: Long)

        enum class SlidePositionType {
            UNKNOWN,
            START,
            END,
            UNLOCK
        }
    }

    fun registerOnProgressWidgetListener(listener: OnProgressWidgetListener)

    fun display(container: ViewGroup)

    fun setDataSource(dataSource: LessonVideoDataSource, initDataSource: InitLessonVideoSource)
}
