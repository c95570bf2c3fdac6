/*
 * Lesson-wide sharing contract in which every property defaults to null, so implementers override
 * only what they supply. GLessonContext reads these properties through the player.
 */
package com.bytedance.edu.pony.lesson.common

import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget

/**
 * 课程内共享的能力
 */
interface ILessonDataProvider {
    /**
     * 获取课程内主流程组件数据
     */
    val mainComponent : AbsComponent? get() {
        return null
    }

    /**
     * Main-flow element data, which is also null unless overridden.
     */
    val mainElementData : MainElementData? get() {
        return null
    }

    /**
     * 获取课程内主流程视频节点展示组件
     */
    val curMainVideoController: IVideoWidget? get() {
        return null
    }

    /**
     * 获取课程内并列流程组件数据
     */
    val parallelComponent : AbsComponent? get() {
        return null
    }

}
