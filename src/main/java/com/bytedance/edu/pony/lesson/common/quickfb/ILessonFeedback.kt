/*
 * Declares how a lesson screen drives a feedback panel: lifecycle calls, guide display, progress
 * and answer state for a main element, a forbidden area and back presses. Every method has a
 * default that does nothing, returns false or returns an empty holder, so implementers override
 * only what they use.
 */
package com.bytedance.edu.pony.lesson.common.quickfb

import android.graphics.RectF
import androidx.lifecycle.MutableLiveData
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.components.QuestionAnswerState
import com.bytedance.pony.xspace.network.rpc.common.FeedbackPanelKind

interface ILessonFeedback {

    /**
     * Unless overridden, each call returns a new MutableLiveData that holds no value.
     */
    fun visible(): MutableLiveData<Boolean> = MutableLiveData()

    fun start(type: FeedbackPanelKind) {}

    fun pause() {}

    fun resume() {}

    fun stop() {}

    fun hide() {}

    fun showGuide(weakGuide: Boolean) {}

    fun isShowing(): Boolean = false

    fun setProgress(elementData: MainElementData, progress: Long) {}

    fun setState(elementData: MainElementData, state: QuestionAnswerState) {}

    /**
     * 设置禁区
     */
    fun setForbiddenArea(area: RectF) {}

    /**
     * 设置主元素内容
     */
    fun setMainElementData(elementData: MainElementData) {}

    fun backPressed() {
    }
}
