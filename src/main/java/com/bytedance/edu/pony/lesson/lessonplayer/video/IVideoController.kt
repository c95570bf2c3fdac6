/*
 * Contract for a lesson video widget that takes a data source and initial route data. It reports
 * bug lists, break points, status changes and element seeks back through registered callbacks, and
 * each callback names the current slice.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.video.IVideoStatus
import com.bytedance.pony.xspace.network.rpc.student.BugItem

interface IVideoController: IVideoWidget {

    fun setDataSource(dataSource: LessonVideoDataSource)

    fun registerVideoBugsReporter(videoBugsReporter: (slice: MainElementData, videoProgress: Long, bugs: List<BugItem>) -> Unit)

    fun registerBreakPointReporter(breakPointReporter: (slice: MainElementData, videoProgress: Long) -> Unit)

    fun registerVideoStatusChanged(videoStatusChanged: (slice: MainElementData, videoStatus: IVideoStatus) -> Unit)

    /**
     * The callback gets both the enclosing slice and the target element, plus the playback
     * progress.
     */
    fun registerSeekToElement(onSeekToElement: (slice: MainElementData, element: MainElementData, videoProgress: Long) -> Unit)

    fun init(initLessonVideoSource: InitLessonVideoSource)
}
