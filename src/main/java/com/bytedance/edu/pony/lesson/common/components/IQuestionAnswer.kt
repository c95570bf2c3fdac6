/*
 * Abstract question-answer component that exposes its state and optional video info, and accepts
 * breakpoint, English feedback and container-scene data.
 */
package com.bytedance.edu.pony.lesson.common.components

import com.bytedance.pony.xspace.network.rpc.common.QFeedbackPanel
import com.bytedance.pony.xspace.network.rpc.student.ComponentInExeContainerScene

abstract class IQuestionAnswer(componentParam: ComponentParam) : AbsComponent(componentParam) {

    /**
     * getNoteBreakpoint reads this to choose Fast or Slow note breakpoints.
     */
    abstract val state: QuestionAnswerState

    abstract val videoInfo: Pair<String, Long>?

    abstract fun setBreakPoint(isFast: Boolean, progress: Long)

    abstract fun setEnglishFeedback(feedbackPanel: QFeedbackPanel)

    abstract fun setInExeContainerScene(sceneData: ComponentInExeContainerScene)
}
