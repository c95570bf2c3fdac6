/*
 * Contract for a lesson progress bar that is fed a data source and a duration, shown inside a
 * container and kept in step with playback progress. It reports drags, seeks, time updates and
 * thumbnail visibility to one registered listener.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.view.ViewGroup
import com.bytedance.pony.xspace.network.rpc.common.MainElement
import com.bytedance.pony.xspace.network.rpc.common.Node

interface IVideoProgressController {

    fun setDataSource(dataSource: LessonVideoDataSource, initDataSource: InitLessonVideoSource)

    fun setVideoDuration(duration: Long)

    fun display(container: ViewGroup)

    fun setSlideEnable(isEnable: Boolean)

    fun updateCurrentVideoProgress(progress: Long)

    fun registerOnProgressWidgetListener(listener: OnProgressWidgetListener)

    fun getProgressbarDuration(): Long

    fun getElementStartTime(): Long

    interface OnProgressWidgetListener {
        fun onSlideStart()
        fun onSliding(
            totalProgress: Int,
            touchDistance: Int,
            isSlideToUnlockArea: Boolean
        )

        fun onSlideEnd()
        fun onSeek(progress: Long)
        fun onUpdateTimePosition(totalProgress: Int, touchDistance: Int)
        /**
         * Unlike the seek callback in IVideoController, this one receives the network Node and
         * MainElement types rather than MainElementData.
         */
        fun onSeekToElement(slice: Node, element: MainElement, progress: Long)
        fun onThumbnailVisibilityChanged(
            touchDistance: Int,
            thumbnailBlock: VideoProgressWidget.ThumbnailBlock,
            isVisible: Boolean,
        )
    }
}
