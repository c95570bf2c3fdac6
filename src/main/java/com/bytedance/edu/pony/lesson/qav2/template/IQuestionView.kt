/*
 * A contract for a question view: it binds and exposes data of type T, accepts style config and
 * reports scrolling.
 */
package com.bytedance.edu.pony.lesson.qav2.template

interface IQuestionView<T> {
    fun setScrollListener(listener: QuestionActionListener)
    fun bindData(data: T)
    fun enableChoose(enable: Boolean)
    fun setConfig(config: QAStyleConfig)
    val data: T?
}
