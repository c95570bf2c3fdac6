package com.bytedance.edu.pony.lesson.common.utils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.edu.pony.lesson.common.service.FinishReason

/**
 * 课程播放页，音量等通用播放设置绑定的ViewModel
 */
class LessonVideoHelperViewModel: ViewModel() {

    /** 系统音量变化 */
    val systemVolumeLiveData = MutableLiveData<Unit>()

    /** 隐藏简单播放器的Toast */
    val hideSimpleVideoToastLiveData = MutableLiveData<Unit>()

    /** 课程所在Activity onDestroy时分发 */
    val onActivityDestroyLiveData = MutableLiveData<FinishReason>()
}
