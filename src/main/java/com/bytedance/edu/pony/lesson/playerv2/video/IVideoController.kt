/*
 * Contract for a lesson video widget. Callers register callbacks for video bug reports, break
 * points, slice adjustment with a WindowTip, seeks from one element to another, and status
 * changes. They set window tips, pass route nodes and the element map through init, and pass
 * playback data through setDataSource.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.pony.xspace.network.rpc.student.BugItem
import com.bytedance.pony.xspace.network.rpc.student.WindowTip
import com.bytedance.edu.pony.video.IVideoStatus

interface IVideoController : IVideoWidget {
    fun registerVideoBugsReporter(videoBugsReporter: (MainElementData, Long, List<BugItem>) -> Unit)

    fun registerBreakPointReporter(breakPointReporter: (MainElementData, Long) -> Unit)

    fun registerOnChooseSliceAdjustment(onChooseSliceAdjustment: (MainElementData, Long, WindowTip) -> Unit)

    fun registerSeekToElement(onSeekToElement: (MainElementData, MainElementData, Long) -> Unit)

    fun setWindowTips(windowTips: List<WindowTip>)

    fun init(initLessonVideoSource: InitLessonVideoSource)

    fun registerVideoStatusChanged(videoStatusChanged: (MainElementData, IVideoStatus) -> Unit)

    fun setDataSource(dataSource: LessonVideoDataSource)

}
