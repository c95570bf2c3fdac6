package com.bytedance.edu.pony.lesson.video.lightning

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget

/**
 * 视频播放数据源
 * */
data class LessonVideoDataSource (
    /**
     * 视频id
     * */
    val videoId: String,
    /**
     * 视频元素数据
     * */
    val elementData: MainElementData,
    /**
     * 是否完成
     * */
    val isLessonFinish: Boolean,
    /**
     * 从什么时间开始播放
     * */
    val startPlayTime: Long = 0,
    /**
     * title数据
     * */
    val titleInfo: IVideoWidget.TitleInfo = IVideoWidget.TitleInfo(),
    /**
     * 是否是切语言
     * */
    val isLanguageTransition: Boolean = false,
    /**
     * 切片最大时间
     * */
    val maxSliceTime: Map<Long, Int>?  = null,
)
