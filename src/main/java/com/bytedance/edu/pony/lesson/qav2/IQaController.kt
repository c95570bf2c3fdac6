/*
 * Declares what a Q&A widget needs from its controller: event logging, the shared QAV2Bean
 * parameters, loading the current question with a success callback, and the reusable
 * question-and-answer entity, which may be null.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.edu.pony.lesson.qav2.entity.QuestionWithAnswerEntity
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import java.util.HashMap

interface IQaController {

    /**
     * 埋点
     */
    fun onEvent(event: String, map: Map<String, String> = HashMap())

    /**
     * 获取整体控制参数
     */
    fun getQaBean(): QAV2Bean

    /**
     * 查当前问题
     */
    fun qryQuestionData(widget: IQaWidget?, loadSuccess: () -> Unit)

    /**
     * 获取问答流程所需要的复用entity（问题、答案）
     */
    fun getQuestionEntity(): QuestionWithAnswerEntity?
}
