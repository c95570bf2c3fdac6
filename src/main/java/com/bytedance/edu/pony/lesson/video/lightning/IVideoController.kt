package com.bytedance.edu.pony.lesson.video.lightning

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.video.IVideoStatus
import com.bytedance.pony.xspace.network.rpc.student.BugItem
import com.bytedance.pony.xspace.network.rpc.student.WindowTip

/**
 * 顶部类型视频的控制器
 * */
interface IVideoController : IVideoWidget {

    /**
     * 初始化数据源
     * */
    fun init(initLessonVideoSource: InitLessonVideoSource)

    /**
     * 设置视频播放数据源
     *
     * @param dataSource 数据源
     */
    fun setDataSource(dataSource: LessonVideoDataSource)

    /**
     * 设置视频顶部提示
     */
    fun setWindowTips(windowTips: List<WindowTip>)

    /**
     * 延迟提示
     */
    fun delayWindowTips(windowTip: WindowTip)

    /**
     * 设置选中切片的可跳转进度的调整
     * */
    fun registerOnChooseSliceAdjustment(onChooseSliceAdjustment: (MainElementData, videoCurrentTime: Long, slideData: WindowTip?) -> Unit)

    /**
     * 设置关卡视频执行到某个时间, 将该时间上报服务端进行打点
     * */
    fun registerBreakPointReporter(breakPointReporter: (MainElementData, videoCurrentTime: Long) -> Unit)

    /**
     * 上报视频顶部提示是否是bug
     * */
    fun registerVideoBugsReporter(videoBugsReporter: (MainElementData, videoCurrentTime: Long, tips: List<BugItem>) -> Unit)


    /**
     * 当前视频状态改变
     * */
    fun registerVideoStatusChanged(videoStatusChanged: (MainElementData, IVideoStatus) -> Unit)

    /**
     * 拖动到某个视频
     * @param onSeekToElement 参数依次为来源、目标位置、进度
     * */
    fun registerSeekToElement(onSeekToElement: (MainElementData, MainElementData, Long) -> Unit)
}
