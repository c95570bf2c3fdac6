/*
 * Holds the inputs for playing one lesson video; startPlayTime, titleInfo and isLanguageTransition
 * have defaults, so callers may omit them.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget

data class LessonVideoDataSource(
    val videoId: String,
    val elementData: MainElementData,
    val isLessonFinish: Boolean,
    val startPlayTime: Long = 0,
    val titleInfo: IVideoWidget.TitleInfo = IVideoWidget.TitleInfo(),
    val isLanguageTransition: Boolean = false,
)
