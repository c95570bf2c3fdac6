/*
 * Keeps question submit results keyed by the pair of slice id and component id; only set also
 * takes the component type.
 */
package com.bytedance.edu.pony.lesson.common

import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.pony.xspace.network.rpc.common.ComponentType

/**
 * 题目办提交结果
 */
interface ILessonResult {

    fun isReport(sliceId: Long, componentId: String): Boolean

    fun set(sliceId: Long, componentId: String, componentType: ComponentType, result: SubmitResult)

    /**
     * The result type is nullable, so callers must handle the case where no result exists for the
     * pair.
     */
    fun get(sliceId: Long, componentId: String): SubmitResult?

}
