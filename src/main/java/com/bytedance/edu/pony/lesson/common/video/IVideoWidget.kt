/*
 * Declares the contract for a lesson video widget that is shown inside a container view and given
 * a video id, a type and title info. Callers then tune it through enable, visibility, seek and
 * reporter hooks. The widget fetches its player lazily through a provider lambda.
 */
package com.bytedance.edu.pony.lesson.common.video

import android.graphics.Rect
import android.view.ViewGroup

import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayer
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.common.widgets.NoDataType
import com.bytedance.pony.xspace.network.rpc.common.LessonKind
import com.bytedance.pony.xspace.network.rpc.student.ColorConfig

/**
 * Only three members carry default bodies: videoType, the LessonVideoType overload of
 * setDataSource and setVideoComponentsEnable. Each of those defaults does nothing.
 */
interface IVideoWidget : IBaseVideoWidget {
    val videoId: String

    val tracker: ILessonTracker

    val topRightContainer: ViewGroup?

    fun display(container: ViewGroup)
    fun detach()

    /**
     * The default getter always reads Unknown and the setter drops every assignment, so an
     * implementer must override both to keep a type.
     */
    var videoType: LessonVideoType
        get() = LessonVideoType.Unknown
        set(value) {}

    /**
     * The provider's result is nullable, so every use of it must handle a missing player.
     */
    fun setLessonPlayerProvider(provider: () -> ILessonPlayer?)
    /**
     * 是否是主轴视频
     */
    val isMainAxisVideo: Boolean
    /**
     * 设置视频资源及标题信息
     */
    fun setDataSource(videoId: String, videoType: LessonVideoType, titleInfo: TitleInfo = TitleInfo()) {}

    fun setVideoParallelComponents(mainElementData : MainElementData, parallelComponents: List<ParallelComponentData>)

    /**
     * 设置视频组件是否可用
     */
    fun setVideoComponentsEnable(isEnable: Boolean): Unit {}

    /**
     * 设置视频组件是否可见
     */
    fun setVideoComponentsVisible(isVisible : Boolean, withAnim : Boolean = false)

    /**
     * 设置数据源及视频类型
     */
    fun setDataSource(videoId: String, videoType: VideoType, titleInfo: TitleInfo = TitleInfo())

    fun setIsReadVideo(isReadVideo: Boolean)

    fun setQuicklySeekEnable(isQuicklySeekEnable: Boolean)

    fun setVideoControllerWidgetEnable(isEnable: Boolean)

    fun setDoubleClickEnable(isDoubleClickEnable: Boolean)

    fun setOpenMapBlock(openMapBlock: () -> Unit)

    fun showErrorView(errorType: NoDataType, retryBlock: () -> Unit): LessonNoDataView

    fun backToUsedDefinedSpeed()

    val videoDisplayRect: Rect

    fun registerBreakPointReporter(breakPointReporter: IVideoBreakPointReporter)

    fun enableReportBreakPoint(enable: Boolean)

    fun registerVideoBugsReporter(videoBugsReporter: IVideoBugsReporter)

    fun retry()

    /**
     * Every field has a default, so TitleInfo() yields blank text and a ColorConfig of
     * LessonKind.UnKnown; both setDataSource overloads use this default.
     */
    data class TitleInfo(
        val name: String = "",
        val moduleName: String = "",
        val lessonKindName: String = "",
        val lessonColor: ColorConfig = ColorConfig(LessonKind.UnKnown, "", "")
    )
}

/**
 * 主轴、绘本讲解、跟读视频为完整视频
 */
fun LessonVideoType.isFullVideoType(): Boolean =
    this == LessonVideoType.Main || this == LessonVideoType.Explain || this == LessonVideoType.Read
