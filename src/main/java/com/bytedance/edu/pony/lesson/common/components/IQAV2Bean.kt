/*
 * Question component contract. Its one-argument duration, which takes a nullable ComponentResult,
 * is an overload, so code that calls the no-argument duration() still gets 0.
 */
package com.bytedance.edu.pony.lesson.common.components

import com.bytedance.edu.pony.lesson.common.beans.ComponentResult

interface IQAV2Bean : IComponentBean {

    fun questionTypeName(): String

    fun questionId(): Long

    fun hasTips(): Boolean

    /**
     * 根据组件结果计算时长
     */
    fun duration(result: ComponentResult?): Long
}
